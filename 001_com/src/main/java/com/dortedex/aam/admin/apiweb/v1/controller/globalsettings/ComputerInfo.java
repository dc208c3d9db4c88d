/*
 * Groups a computer identifier with its host and domain names as plain Lombok-accessed strings.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ComputerInfo {

    private String computerId;

    private String hostName;

    private String domainName;

}
