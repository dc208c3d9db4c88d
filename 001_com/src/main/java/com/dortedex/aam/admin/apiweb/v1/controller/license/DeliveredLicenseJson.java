/*
 * Pairs the license metadata in content with a separate signature string.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.license;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DeliveredLicenseJson {
    private LicenceMetadataJson content;
    private String signature;
}
