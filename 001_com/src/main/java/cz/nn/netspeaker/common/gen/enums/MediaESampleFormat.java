/*
 * Sample formats with explicit codes 0 to 2, returned by getCode(), independent of the constants'
 * declaration order.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Audio sample format.
 */
public enum MediaESampleFormat implements HasCode {
    S16(0),
    S24(1),
    S32(2);

    private final int code;

    MediaESampleFormat(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
