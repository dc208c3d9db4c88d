/*
 * Names what a control acts on, each kind paired with a fixed integer code that getCode returns
 * through HasCode.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Control target types.
 */
public enum NetspkEAamControlTargetType implements HasCode {
    UNKNOWN(0),
    DEV_SOURCE(1),
    PROP_SOURCE(2),
    /**
     * All dev sources in zone
     */
    ZONE(3),
    ;

    /**
     * Set only in the constructor; the codes here run 0 to 3.
     */
    private final int code;

    NetspkEAamControlTargetType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
