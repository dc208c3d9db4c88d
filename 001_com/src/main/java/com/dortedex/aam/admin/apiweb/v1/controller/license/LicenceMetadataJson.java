/*
 * License metadata: machine, name, software, a list of license keys, and a status flag that stays
 * false when it is absent.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.license;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LicenceMetadataJson {
    private String machineId;
    private String name;
    private String software;
    private List<String> licenseKeys;
    private boolean licenseStatus;
}
