/*
 * Single message-bus channel type whose code starts at 1. Its code therefore differs from its
 * ordinal, which is 0.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Message bus channel type.
 */
public enum NspkSrvEMsgbChanType implements HasCode {
    SPEAKER(1);

    private final int code;

    NspkSrvEMsgbChanType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
