/*
 * Single SIP stack configuration type. Its code is 1, not its ordinal, which is 0.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * SIP stack configuration type.
 */
public enum SipStackECfgType implements HasCode {
    PROXY(1);

    private final int code;

    SipStackECfgType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
