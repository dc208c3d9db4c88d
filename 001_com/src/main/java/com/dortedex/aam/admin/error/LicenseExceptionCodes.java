/*
 * License error codes for a missing license file, either overall or for the node in {0}, and for a
 * license that is invalid or of an unknown type.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ExceptionCodes;

public enum LicenseExceptionCodes implements ExceptionCodes {

    AXIS_AAM_NO_LICENSE("No license file found"),
    AXIS_AAM_NO_LICENSE_NODE("No license file found for node [{0}]"),
    AXIS_AAM_LICENSE_INVALID("Not valid license passed or unknown type");

    private final String message;

    LicenseExceptionCodes(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
