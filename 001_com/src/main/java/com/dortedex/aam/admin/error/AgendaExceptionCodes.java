/*
 * Holds the single agenda error code, raised when a chosen event is not multisource; its message
 * has no placeholders.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ExceptionCodes;

public enum AgendaExceptionCodes implements ExceptionCodes {
    AXIS_AAM_NOT_MULTISOURCE_EVENT("Selected event is not multisource.");

    private final String message;

    AgendaExceptionCodes(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
