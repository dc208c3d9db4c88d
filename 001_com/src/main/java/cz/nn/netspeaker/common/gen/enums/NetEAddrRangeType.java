/*
 * Only PORT exists, with code 1 and ordinal 0, so its code is read through getCode(), not
 * ordinal().
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Type of an address range.
 */
public enum NetEAddrRangeType implements HasCode {
    PORT(1);

    private final int code;

    NetEAddrRangeType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
