/*
 * Error codes for SIP microphone lookups, each holding a message template returned by getMessage.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ExceptionCodes;

public enum SipMicExceptionCodes implements ExceptionCodes {
    AXIS_AAM_SIP_MIC_NOT_FOUND("Sip mic with mac [{0}] not found."),
    /**
     * Argument order matters here: the control number comes first, then the microphone mac.
     */
    AXIS_AAM_ACCESSORY_CONTROL_NUM_NOT_FOUND("Not found dev accessory control number: [{0}] for sip mic with mac: [{1}]");

    private final String message;

    SipMicExceptionCodes(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
