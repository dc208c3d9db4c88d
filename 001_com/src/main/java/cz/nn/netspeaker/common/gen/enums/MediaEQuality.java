/*
 * Qualities ordered by code, LOW 0 to HIGH 2, each number returned by getCode() rather than
 * derived from ordinal.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Stream quality.
 */
public enum MediaEQuality implements HasCode {
    LOW(0),
    MEDIUM(1),
    HIGH(2);

    private final int code;

    MediaEQuality(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
