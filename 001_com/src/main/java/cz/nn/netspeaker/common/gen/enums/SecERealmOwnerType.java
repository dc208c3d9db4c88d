/*
 * Single owner kind for a digest realm. Its code is 1, so it does not match the constant's
 * ordinal.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Owner of a digest realm.
 */
public enum SecERealmOwnerType implements HasCode {
    SIP_STACK_PORT(1);

    private final int code;

    SecERealmOwnerType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
