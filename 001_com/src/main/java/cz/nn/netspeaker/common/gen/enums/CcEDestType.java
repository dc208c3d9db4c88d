/*
 * Single constant whose code is 1 while its ordinal is 0, so getCode() and ordinal() differ.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Destination type of a CCT router number.
 */
public enum CcEDestType implements HasCode {
    USER(1);

    private final int code;

    CcEDestType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
