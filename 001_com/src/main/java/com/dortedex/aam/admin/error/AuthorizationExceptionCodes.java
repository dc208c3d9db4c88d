/*
 * Lists the authorization error codes: one for a user who lacks permission for an operation and
 * one for a user who is not registered; neither message takes parameters.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ExceptionCodes;

public enum AuthorizationExceptionCodes implements ExceptionCodes {
    AXIS_AAM_FORBIDDEN("The user does not have permissions to perform the operation"),
    AXIS_AAM_NOT_REGISTERED("User is not registered in AAM Pro.")
    ;

    private final String message;

    AuthorizationExceptionCodes(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
