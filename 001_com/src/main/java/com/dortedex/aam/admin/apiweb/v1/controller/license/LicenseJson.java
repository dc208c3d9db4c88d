/*
 * License identity as three plain strings: machine id, name and software.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.license;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LicenseJson {
    private String machineId;
    private String name;
    private String software;
}
