/*
 * Codes for the two kinds of device source input. getCode returns the fixed number given to each
 * constant.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Type of a device source input.
 */
public enum NetspkEAamInputType implements HasCode {
    MIC(0),
    LINE(1);

    private final int code;

    NetspkEAamInputType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
