/*
 * Enum that pairs each application error reason with a fixed HttpStatus. The status is set in the
 * constructor and read back through getHttpStatus. The constants carry no other data.
 */
package com.dortedex.aam.admin.error;

import org.springframework.http.HttpStatus;

/**
 * Application error reasons with the HTTP status they are reported with.
 */
public enum AppReasonType {
    INVALID_IP_ADDRESS_RANGE(HttpStatus.BAD_REQUEST),
    UNABLE_ACQUIRE_LOCK(HttpStatus.CONFLICT);

    private final HttpStatus httpStatus;

    AppReasonType(HttpStatus httpStatus) {
        this.httpStatus = httpStatus;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }
}
