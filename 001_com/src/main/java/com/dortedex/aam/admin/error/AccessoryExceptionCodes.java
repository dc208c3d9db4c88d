/*
 * Defines the accessory error code, whose message template has a single {0} slot for the id of the
 * accessory that was not found.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ExceptionCodes;

public enum AccessoryExceptionCodes implements ExceptionCodes {

    AXIS_AAM_ACCESSORY_NOT_FOUND("Accessory with id [{0}] not found");

    private final String message;

    AccessoryExceptionCodes(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
