/*
 * Defines user and group management error codes, each a constant whose message template getMessage
 * returns unchanged; placeholders such as [{0}] take an ID, a username or a group name depending
 * on the constant.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ExceptionCodes;

public enum UserManagementExceptionCodes implements ExceptionCodes {

    AXIS_AAM_DOMAIN_NOT_CONNECTED("Server is not connected to domain."),
    AXIS_AAM_FAILED_TO_GET_DATA_FROM_OS("Failed to get data from operating system."),
    AXIS_AAM_USER_DOES_NOT_EXISTS("User with ID [{0}] does not exists."),
    AXIS_AAM_USER_NOT_FOUND("User with username [{0}] was not found."),
    AXIS_AAM_USER_ALREADY_ADDED("User with username [{0}] is already added in AAM Pro."),
    AXIS_AAM_GROUP_ALREADY_ADDED("Group with name [{0}] is already added in AAM Pro."),
    AXIS_AAM_GROUP_DOES_NOT_EXISTS("Group with ID [{0}] does not exists."),
    /**
     * Although named for roles, these two message texts speak of groups identified by id.
     */
    AXIS_AAM_ROLE_NOT_FOUND("Group with id [{0}] was not found."),
    AXIS_AAM_ROLE_CANNOT_BE_CHANGED_BY_UI("Group with id [{0}] cannot be updated with web API."),
    AXIS_AAM_GROUP_DEFAULT("Group with ID [{0}] is default and cannot be deleted."),
    AXIS_AAM_GROUP_NOT_FOUND("Group with name [{0}] was not found.");

    /**
     * Assigned once in the constructor; being final, the template cannot change after the constant
     * is created.
     */
    private final String message;

    UserManagementExceptionCodes(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
