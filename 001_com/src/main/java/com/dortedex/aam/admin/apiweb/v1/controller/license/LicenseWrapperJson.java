/*
 * Holds a LicenseJson under a property named content for JSON binding.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.license;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LicenseWrapperJson {
    private LicenseJson content;
}
