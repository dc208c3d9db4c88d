package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * AAM device status.
 */
public enum NetspkEAamStatus implements HasCode {
    /**
     * The device is not managed
     */
    UNMANAGED(0),
    /**
     * Not connect to the device
     */
    OFFLINE(1),
    /**
     * No valid license
     */
    NO_LICENCE(2),
    /**
     * The device needs factory defaults
     */
    FACTORY_DEFAULTS(3),
    /**
     * The device does not accept the password
     */
    UNAUTHORIZED(4),
    /**
     * The firmware version does not meet minimum requirements
     */
    UNSUPPORTED_HOST_FW(5),
    /**
     * We do not support the device transport
     */
    UNSUPPORTED_TRANSPORT(6),
    /**
     * We do not support the device type
     */
    UNSUPPORTED_DEV_TYPE(7),
    /**
     * The device is fully managed and configured, everything is OK
     */
    SYNCHRONIZED(32),
    /**
     * The device is currently streaming
     */
    STREAMING(33),
    /**
     * Codes 0 to 7 describe a device that is not working as managed. SYNCHRONIZED and STREAMING
     * jump to 32 and 33, so a code of 32 or more means the device is managed.
     */
    ;

    private final int code;

    NetspkEAamStatus(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
