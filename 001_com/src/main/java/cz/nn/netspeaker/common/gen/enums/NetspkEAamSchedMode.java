package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * The scheduler mode.
 */
public enum NetspkEAamSchedMode implements HasCode {
    /**
     * Requires manual control to perform any action
     */
    MANUAL(0),
    /**
     * Like MANUAL, but schedule can be reset automatically
     */
    MANUAL_RESET(1),
    /**
     * Schedule can be started manually, or automatically in idle state
     */
    AUTO(2),
    /**
     * Like AUTO, but schedule can be reset automatically
     */
    AUTO_RESET(3),
    /**
     * The values follow a two-bit pattern: 2 is added for automatic start and 1 for automatic
     * reset, so AUTO_RESET is 3 = 2 + 1.
     */
    ;

    private final int code;

    NetspkEAamSchedMode(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
