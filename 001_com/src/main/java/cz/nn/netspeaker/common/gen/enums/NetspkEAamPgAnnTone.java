package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * The tone which can be played.
 */
public enum NetspkEAamPgAnnTone implements HasCode {
    /**
     * No tone
     */
    SILENCE(0),
    /**
     * Short welcome tone
     */
    WELCOME(1),
    /**
     * SILENCE holds 0, so a zero tone code plays no tone; WELCOME is 1.
     */
    ;

    private final int code;

    NetspkEAamPgAnnTone(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
