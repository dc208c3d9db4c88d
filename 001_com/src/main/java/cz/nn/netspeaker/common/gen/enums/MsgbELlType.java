/*
 * One constant, TCPSRV with code 0, exposed through getCode(); any added type would need its own
 * explicit code.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Message bus link layer type.
 */
public enum MsgbELlType implements HasCode {
    TCPSRV(0);

    private final int code;

    MsgbELlType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
