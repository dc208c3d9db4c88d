package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Accessory states.
 */
public enum NetspkEAamAccessoryState implements HasCode {
    /**
     * The accessory is not available
     */
    NOT_DETECTED(0),
    /**
     * The accessory is available
     */
    DETECTED(1),
    /**
     * The accessory is enabled
     */
    ENABLED(2),
    /**
     * Codes 0 to 2 match the ordinals, and ENABLED is the highest state listed.
     */
    ;

    private final int code;

    NetspkEAamAccessoryState(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
