/*
 * Unchecked exception carrying an HTTP status and an integer error code alongside the message. The
 * three-argument constructor passes a null cause to the four-argument one.
 */
package com.dortedex.aam.admin.apisite.error;

import lombok.Getter;

import org.springframework.http.HttpStatus;

/**
 * Error of the site API: an HTTP status and a JSON-RPC style error code (e.g. -32603).
 */
@Getter
public class AxisApiException extends RuntimeException {

    private final HttpStatus status;
    private final int code;

    public AxisApiException(HttpStatus status, int code, String message) {
        this(status, code, message, null);
    }

    public AxisApiException(HttpStatus status, int code, String message, Throwable cause) {
        super(message, cause);
        this.status = status;
        this.code = code;
    }
}
