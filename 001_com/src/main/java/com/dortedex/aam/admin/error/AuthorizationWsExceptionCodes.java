/*
 * Authorization error codes for topic access: a general forbidden code, plus two codes for a
 * forbidden or nonexistent topic, whose templates put the topic in slot {0}.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ExceptionCodes;

public enum AuthorizationWsExceptionCodes implements ExceptionCodes {
    AXIS_AAM_FORBIDDEN("The user does not have permissions to perform the operation"),
    AXIS_AAM_TOPIC_FORBIDDEN("The user does not have permissions for topic {0}"),
    AXIS_AAM_TOPIC_DOES_NOT_EXISTS("Topic {0} does not exists");
    private final String message;

    AuthorizationWsExceptionCodes(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
