/*
 * Single protocol-stack id for a port. Its code is 1, not its ordinal, which is 0.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Protocol stack of a port.
 */
public enum PsPortProtocolStackId implements HasCode {
    SIP_STACK(1);

    private final int code;

    PsPortProtocolStackId(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
