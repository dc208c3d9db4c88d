package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Input mode values.
 */
public enum NetspkEAamInputMode implements HasCode {
    /**
     * Use the configuration value
     */
    DEFAULT(-1),
    /**
     * Normal input processing
     */
    NORMAL(0),
    /**
     * Mute input
     */
    MUTE(1),
    /**
     * Enable automatic gain control
     */
    AGC(2),
    /**
     * With DEFAULT at -1, ordinals run one above codes; for example, MUTE has ordinal 2 and code
     * 1.
     */
    ;

    private final int code;

    NetspkEAamInputMode(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
