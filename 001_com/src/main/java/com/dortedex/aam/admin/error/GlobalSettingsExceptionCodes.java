/*
 * Error codes for global settings: occupied ports, username and password changes, computer id and
 * license lookup, and interface conflicts.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ExceptionCodes;

public enum GlobalSettingsExceptionCodes implements ExceptionCodes {
    AXIS_AAM_PORTS_OCCUPIED("Selected ports are occupied."),
    AXIS_AAM_PASSWORD_MUST_BE_SET("In order to change user name properly, password must be set as well."),
    AXIS_AAM_USERNAME_TAKEN("Username is already taken."),
    AXIS_AAM_COMPUTER_ID_NOT_FOUND("Not found a computer id"),

    AXIS_AAM_LICENSE_NOT_PROCESSED("Not processed license"),
    /**
     * The {0} slot carries the returned license status, which is echoed in the message.
     */
    AXIS_AAM_LICENSE_STATUS("Returned licence status [{0}]"),
    AXIS_AAM_LICENSE_NOT_FOUND("Not found a license"),
    /**
     * Unlike the other messages, this one is a comma-separated list of three identifiers rather
     * than a sentence.
     */
    AXIS_AAM_INTERFACE_CONFLICT("nodeid,addrtypeid,addrid");
    private final String message;

    GlobalSettingsExceptionCodes(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
