/*
 * Codes for the three states of a port. getCode returns the fixed number given to each constant,
 * independent of declaration order.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Port state.
 */
public enum PsPortStateAttr implements HasCode {
    STOPPED(0),
    RUNNING(1),
    ERROR(2);

    private final int code;

    PsPortStateAttr(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
