package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Period for which is checked manifest file
 */
public enum AutoUpdateEPeriod implements HasCode {
    /**
     * Codes 0 to 2 equal the ordinals, and NEVER (code 3) is the only value that turns checking
     * off.
     */
    DAILY(0),
    WEEKLY(1),
    MONTHLY(2),
    /**
     * Once the checking procedure is disabled
     */
    NEVER(3),
    ;

    private final int code;

    AutoUpdateEPeriod(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
