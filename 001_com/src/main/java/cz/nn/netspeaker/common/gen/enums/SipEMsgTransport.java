/*
 * Codes for the three SIP transports. getCode returns the fixed number given to each constant,
 * independent of declaration order.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * SIP transport.
 */
public enum SipEMsgTransport implements HasCode {
    UDP(0),
    TCP(1),
    TLS(2);

    private final int code;

    SipEMsgTransport(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
