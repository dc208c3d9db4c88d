/*
 * Codes are sparse, 6 and 17, so they cannot be derived from ordinals and are read through
 * getCode().
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * IP protocol, coded by its IANA protocol number.
 */
public enum NetEIpProtocol implements HasCode {
    TCP(6),
    UDP(17);

    private final int code;

    NetEIpProtocol(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
