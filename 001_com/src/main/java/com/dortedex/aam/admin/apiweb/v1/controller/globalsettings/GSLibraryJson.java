/*
 * Pairs a source category enum value with a root path string, and toString includes both fields.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
public class GSLibraryJson {

    private NetspkEAamSourceCategory category;

    private String rootPath;

}
