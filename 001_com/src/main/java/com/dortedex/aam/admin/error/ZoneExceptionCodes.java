/*
 * Defines zone error codes that, unlike the sibling enums, store beside each message template the
 * number of positional arguments it expects, readable through getNumberOfParams. Each count equals
 * the highest placeholder index plus one, so a template using [{0}] and [{1}] declares 2.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ExceptionCodes;

public enum ZoneExceptionCodes implements ExceptionCodes {

    DEFAULT("", 0),
    AXIS_AAM_ZONE_CREATION_ERROR("Zone creation error", 0),
    AXIS_AAM_ZONE_UPDATE_ERROR("Zone update error", 0),
    AXIS_AAM_ZONE_NOT_EXISTS("Zone with ID [{0}] does not exist.", 1),
    AXIS_AAM_ZONE_WITH_TYPE_NOT_EXISTS("[{0}] zone with ID [{1}] does not exist.", 2),
    AXIS_AAM_ZONE_SOURCE_NOT_EXISTS("Zone source with ID [{0}] does not exist.", 1),
    AXIS_AAM_ZONE_SOURCE_NOT_FOUND_IN_ZONE("Zone source with ID=[{0}] not found in zone [{1}]", 2),
    AXIS_AAM_PROPERTIES_FOR_ZONE_NOT_FOUND("Properties for zone with ID=[{0}] not found.", 1),
    AXIS_AAM_TRANSFORM_ZONE_AND_SITE("Trying to transform to json zone and site together or none at all", 0),
    AXIS_AAM_SITE_OR_ZONE_NOT_FOUND("No site or zone found for propId: [{0}]", 1),
    /**
     * The 10 in this text is literal, not a placeholder, hence zero parameters.
     */
    AXIS_AAM_MAX_ZONES_LEVELS("Maximum levels number 10 would exceed", 0),
    AXIS_AAM_VOLUME_OFFSET_OUT_OF_RANGE("Volume offsets [{0}] out of range.", 1),
    AXIS_AAM_VOLUME_LIMIT_OUT_OF_RANGE("Volume limits ([{0}]) out of range.", 1),
    AXIS_AAM_VOLUME_LIST_OVERSIZE("Returned zone volumes list has size [{0}]", 1),
    AXIS_AAM_ZONE_IN_CALL("Zones [{0}] are already in a call.", 1),
    AXIS_AAM_SINK_IN_CALL("Sink [{0}] is already in a call.", 1);


    private final String message;
    /**
     * Declared per constant rather than derived from the template, so editing a template's
     * placeholders needs a matching change to this count.
     */
    private final int numberOfParams;

    ZoneExceptionCodes(String message, int numberOfParams) {
        this.message = message;
        this.numberOfParams = numberOfParams;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public int getNumberOfParams() {
        return numberOfParams;
    }
}
