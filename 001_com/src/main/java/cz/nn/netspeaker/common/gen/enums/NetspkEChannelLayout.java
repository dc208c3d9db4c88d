/*
 * Codes for mono and stereo channel layouts. getCode returns the fixed number given to each
 * constant.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Audio channel layout.
 */
public enum NetspkEChannelLayout implements HasCode {
    MONO(0),
    STEREO(1);

    private final int code;

    NetspkEChannelLayout(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
