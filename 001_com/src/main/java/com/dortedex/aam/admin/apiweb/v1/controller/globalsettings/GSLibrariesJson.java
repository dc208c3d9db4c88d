/*
 * Wraps a list of library entries, each pairing a source category with a root path.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class GSLibrariesJson {

    List<GSLibraryJson> libraries;
}
