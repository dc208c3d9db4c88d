package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Stream type.
 */
public enum NetspkEAamStreamType implements HasCode {
    /**
     * UNKNOWN is -1, so RAW takes 0 and each ordinal is one above its code; for example, WEB has
     * ordinal 6 and code 5.
     */
    UNKNOWN(-1),
    /**
     * RAW audio stream in /streams filesystem
     */
    RAW(0),
    /**
     * Multicast stream in /fetch streams filesystem
     */
    MCAST(1),
    /**
     * Unicast stream in /fetch streams filesystem
     */
    UCAST(2),
    /**
     * Hardware endpoint
     */
    ENDPOINT(3),
    /**
     * RTP session
     */
    RTP(4),
    /**
     * WEB broadcast
     */
    WEB(5),
    ;

    private final int code;

    NetspkEAamStreamType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
