/*
 * Port error codes: an unsupported protocol, with the given protocol in {0} and the supported ones
 * in {1}; a port already in use; and a failed port suggestion.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ExceptionCodes;

public enum PortExceptionCodes implements ExceptionCodes {

    AXIS_AAM_UNSUPPORTED_PROTOCOL("Unsupported protocol {0}. Supported protocols: {1}."),
    AXIS_AAM_PORT_CLASH("Port {0} is already in use."),
    AXIS_AAM_SIP_SERVER_SUGGESTION_FAILED("Failed to suggest ports by our criteria.");

    private final String message;

    PortExceptionCodes(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
