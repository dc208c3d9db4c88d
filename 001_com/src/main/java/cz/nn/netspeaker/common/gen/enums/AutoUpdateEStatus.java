/*
 * Lists firmware upgrade states, each carrying a fixed integer code that getCode returns through
 * HasCode.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Firmware upgrade status
 */
public enum AutoUpdateEStatus implements HasCode {
    NOT_CHECKED_YET(0),
    ACTUAL(1),
    DOWNLOADING(2),
    UPDATE_READY(3),
    ERROR(4),
    ;

    /**
     * Set once in the constructor; here the codes run 0 to 4.
     */
    private final int code;

    AutoUpdateEStatus(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
