/*
 * Holds a single computer identifier string, with Lombok accessors and a no-argument constructor.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ComputerIdJson {

    private String computerId;

}
