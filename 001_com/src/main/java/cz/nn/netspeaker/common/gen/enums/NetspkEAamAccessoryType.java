/*
 * Lists accessory kinds, each with a fixed integer code that getCode returns through HasCode.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Accessory types.
 */
public enum NetspkEAamAccessoryType implements HasCode {
    UNKNOWN(0),
    /**
     * MQTT based accessory
     */
    LILA_NAMO(1),
    /**
     * SIP based accessory
     */
    SIP_MIC(2),
    ;

    /**
     * Codes run 0 to 2, taken from the constructor argument.
     */
    private final int code;

    NetspkEAamAccessoryType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
