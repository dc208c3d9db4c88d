/*
 * Holds one RTP destination code, for a dynamic payload type outside 96 to 127; the rejected value
 * fills {0}.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ExceptionCodes;

public enum RtpDestinationExceptionCodes implements ExceptionCodes {
    AXIS_AAM_RTP_DESTINATION_INVALID_PAYLOAD_TYPE("Dynamic payload type must be in range 96-127. Provided value {0}");

    private final String message;

    RtpDestinationExceptionCodes(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
