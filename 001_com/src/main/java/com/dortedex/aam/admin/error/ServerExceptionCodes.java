/*
 * Defines the catalogue of general server-side error codes, each constant pairing with a fixed
 * message template that getMessage returns as the ExceptionCodes contract requires. Templates
 * containing [{0}] or [{1}] expect positional arguments from the code that raises the error; the
 * enum itself performs no formatting.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ExceptionCodes;

public enum ServerExceptionCodes implements ExceptionCodes {

    /**
     * Generic fallback with no placeholders; its text sends the reader to the server log instead
     * of carrying any detail itself.
     */
    UNKNOWN_EXCEPTION("Unknown exception occurred. More details in server's log."),
    FILE_READ_UNABLE("Unable to read file [{0}]"),
    DAY_CODE_NOT_FOUND("Not found a day in DaysEnum with code [{0}]"),
    MULTIPLE_PRIVATE_DEVICE_LEADERS("Found multiple private device leaders, size is [{0}]"),
    NO_PRIVATE_DEVICE_LEADER("Found no private device leader"),
    MULTIPLE_DEVICES_SAME_MAC("Multiple devices with same mac [{0}] found"),
    MULTIPLE_DEVICES_SAME_UUID("Multiple devices with same uuid [{0}] found"),
    ONE_RECORD_AAM_GLOBAL_PROP("Expected to have just one record in AamGlobalProp but found [{0}]"),
    /**
     * Count messages like this one and the one above take the actual number of records found as
     * argument zero.
     */
    TWO_RECORDS_MSGBT("Expected to have just 2 records in msgbt but found [{0}]"),
    MULTIPLE_ADDR_TYPES_SAME_NAME("DB contains multiple addr types with the same name [{0}]"),
    ADDR_TYPE_MISSING("Missing addr type [{0}]"),
    MULTIPLE_GLOBAL_SPEAKER_ACCOUNTS("Database contains multiple global speaker accounts"),
    NO_GLOBAL_SPEAKER_ACCOUNT("Database contains no global speaker account"),
    MULTIPLE_GLOBAL_SITE_API_ACCOUNTS("Database contains multiple global site API accounts"),
    USER_UNABLE_TO_DETECT("Unable to detect user"),
    USER_NAME_UNABLE_TO_GET("Unable to get username"),
    MSGBT_LL_TCPSRV_NOT_INIT("Not initialized MsgbtLlTcpsrv"),
    MULTIPLE_PRIMARY_SITES("Multiple primary sites"),
    SINK_NOT_PRESENT("No sink is present, please generate devices with sinks first"),
    STREAM_NOT_PRESENT("No stream is present, please generate streams first"),
    PORT_UNABLE_TO_PARSE("Unable to parse port from [{0}]"),
    NO_COLOUR_MAP("No color map for scheduler [{0}]"),
    ADMIN_ALREADY_INIT("Admin already initialized"),
    AAM_PROP_IS_NOT_ZONE("aam prop is not zone"),
    CODEC_DOES_NOT_EXIST("Configured codec [{0}] doesn't exist among supported codecs"),
    FLAG_UNKNOWN("Unknown flag [{0}] is in database"),
    /**
     * Takes two arguments in order: the minimum expiry first, then the maximum it must stay below.
     */
    REGISTRAR_EXPIRE_INVALID("RegistrarMinExpiry [{0}] must be lower than registrarMaxExpiry [{1}]");


    /**
     * Set once per constant in the constructor and read back unchanged by getMessage.
     */
    private String message;

    ServerExceptionCodes(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
