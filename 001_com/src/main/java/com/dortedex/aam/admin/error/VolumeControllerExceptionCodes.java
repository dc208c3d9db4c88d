/*
 * Holds error codes for zone volume control and mute handling, each constant pairing with a
 * message template that getMessage returns.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ExceptionCodes;

public enum VolumeControllerExceptionCodes implements ExceptionCodes {

    /**
     * Placeholder order is maximum offset first, then minimum, the reverse of the order in the
     * constant's name.
     */
    AXIS_AAM_CURRENT_VOLUME_MINMAX("VolumeOffset cannot be larger than MaxOffset [{0}] or smaller than MinOffset [{1}] ."),
    AXIS_AAM_MUTE_DISABLED("Could not change mute when muteEnable is set to false."),
    AXIS_AAM_VOLUME_CONTROL_NOT_FOUND("Volume control zone id [{0}] not found."),
    AXIS_AAM_COULD_NOT_CHANGE_MUTE("Could not change mute when muteEnable is set to false."),
    AXIS_AAM_ONE_SINK_PER_DEVICE("There must be just one sink for each device. device mac: [{0}]"),
    /**
     * Argument zero is the accessory and argument one the volume controller that already holds it.
     */
    AXIS_AAM_ACCESSORY_ALREADY_ASSIGNED("Could not assign accessory [{0}] because it is already assigned to other volume controller [{1}].");

    private final String message;

    VolumeControllerExceptionCodes(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
