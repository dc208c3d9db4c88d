/*
 * Lists who can own a session, each owner kind paired with a fixed integer code that getCode
 * returns through HasCode.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Session owner types.
 */
public enum NetspkEAamSessionOwnerType implements HasCode {
    UNKNOWN(0),
    SCHEDULER(1),
    SIP_ACCOUNT(2),
    SIP_USER(3),
    CONTROL(4),
    QUEUE(5),
    WEB(6),
    ;

    /**
     * Codes run 0 to 6, set once by the constructor.
     */
    private final int code;

    NetspkEAamSessionOwnerType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
