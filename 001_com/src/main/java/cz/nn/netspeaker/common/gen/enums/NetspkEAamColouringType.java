/*
 * Fixed codes for the kind of object a colour map belongs to. getCode returns the number given to
 * each constant, not its declaration position.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Object a colour map belongs to.
 */
public enum NetspkEAamColouringType implements HasCode {
    SCHEDULER(0),
    CALENDAR(1);

    private final int code;

    NetspkEAamColouringType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
