/*
 * Defines error codes, each holding a message pattern with numbered placeholders such as {0} and
 * {1} that getMessage returns unfilled; callers supply the arguments in placeholder order.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ExceptionCodes;

public enum OperateExceptionCodes implements ExceptionCodes {
    AXIS_AAM_CAN_NOT_ADD_DESTINATION("Can not add zone type [{0}] as target: [{1}]."),
    AXIS_AAM_CAN_NOT_ADD_SITE("Can not add site as target: [{0}]."),
    AXIS_AAM_SESSION_NOT_FOUND("Session [{0}] not found."),
    AXIS_AAM_SITE_NOT_FOUND("No site found."),
    AXIS_AAM_UNKNOWN_PRIORITY("Unknown priority [{0}]"),
    /**
     * Patterns without placeholders, such as this one, take no arguments.
     */
    AXIS_AAM_SESSION_TYPES_NOT_IMPLEMENTED("Session types RTP not yet implemented."),
    AXIS_AAM_SESSION_TYPE_INVALID("Invalid session type: [{0}]"),
    AXIS_AAM_ONE_TARGET_MUST_BE_ADDED("At least one target must be added."),
    AXIS_AAM_ONE_FILE_MUST_BE_SPECIFIED("At least one file must be specified."),
    AXIS_AAM_DEFAULT_DEVICE_NOT_FOUND("Default device not found."),
    AXIS_AAM_TARGET_NOT_FOUND("Target with id:[{0}] not found."),
    AXIS_AAM_TARGET_ROOT_ZONE_PATCH("Target with id:[{0}] is a root zone and cannot be modified."),
    AXIS_AAM_TARGET_NO_PROPERTY("Target with id:[{0}] has no property."),
    /**
     * The doubled apostrophe is MessageFormat's escape for a single quote; a lone quote would
     * start a quoted section and leave {0} and {1} after it unreplaced.
     */
    AXIS_AAM_SESSION_MISMATCHED_DSC("Device source ID: [{0}] doesn''t belong to device with sink ID: [{1}]"),
    AXIS_AAM_DEVICE_NOT_FOUND("Device with sink ID: [{0}] not found"),
    AXIS_AAM_DEVICE_SOURCE_NOT_FOUND("Device source with ID: [{0}] not found"),
    AXIS_AAM_SOURCE_FOR_DEVICE_NOT_FOUND("Device source for device with ID: [{0}] not found"),
    AXIS_AAM_DEVICE_EMPTY("At least id or sourceId must be filled."),
    /**
     * 96 to 127 is the dynamic RTP payload-type range, the numbers not fixed to a codec by the RTP
     * audio/video profile.
     */
    AXIS_AAM_RTP_INVALID_PAYLOAD_TYPE("Invalid payload type for codec [{0}]. Value must be in range <96-127>."),
    AXIS_AAM_FAILED_TO_CREATE_RTP_SOURCE("Failed to create RTP source."),
    AXIS_AAM_PORT_RANGE_OCCUPIED("Failed to allocate new port from range. Please try to change port range configuration to add space."),
    AXIS_AAM_SRTP_KEY_MISSING("Srtp key is required for encrypted session."),
    AXIS_AAM_CRYPTOSUITE_MISSING("Cryptosuite is required for encrypted session."),
    AXIS_AAM_CUSTOM_ID_EXISTS("customId already exists."),
    AXIS_AAM_SESSION_CUSTOM_NOT_FOUND("Session with customId [{0}] not found."),
    AXIS_AAM_CAN_NOT_DISABLE_RTP("Disabling RTP external output stream is not implemented yet."),
    AXIS_AAM_MONITOR_DEVICE_INPUT_DISABLED("Monitor device's input is disabled.");

    private final String message;

    OperateExceptionCodes(String message) {
        this.message = message;
    }

    /**
     * Returns the raw pattern, e.g. "Session [{0}] not found." with the braces intact;
     * substituting a session id for {0} happens outside this enum.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
