package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * NETSPK sink types.
 */
public enum NetspkEAamSinkType implements HasCode {
    /**
     * OUTPUT is 1 while the other sinks start at 32, the same split as in NetspkEAamSourceType.
     */
    UNKNOWN(0),
    /**
     * Direct using NETSPK layer
     */
    OUTPUT(1),
    /**
     * RTP using external media source in JAR
     */
    RTP(32),
    /**
     * Hardware device
     */
    HW_ENDPOINT(33),
    /**
     * Web browser device.
     */
    WEB(34),
    ;

    private final int code;

    NetspkEAamSinkType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
