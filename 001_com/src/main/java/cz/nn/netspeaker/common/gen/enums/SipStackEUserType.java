/*
 * Codes for the two SIP stack user types. getCode returns the fixed number given to each constant.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * SIP stack user type.
 */
public enum SipStackEUserType implements HasCode {
    AOR(0),
    ACCOUNT(1);

    private final int code;

    SipStackEUserType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
