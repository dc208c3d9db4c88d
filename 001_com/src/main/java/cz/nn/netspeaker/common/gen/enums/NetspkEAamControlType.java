package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Control types.
 */
public enum NetspkEAamControlType implements HasCode {
    /**
     * PAGING_CALL takes 0, so a zero control code means a paging call, not an unset value.
     * VOLUME_UP and VOLUME_DOWN use adjacent codes 4 and 5.
     */
    PAGING_CALL(0),
    /**
     * Trigger selected zone
     */
    ZONE_TRIGGER(1),
    /**
     * Trigger selected propagation source
     */
    PROP_SOURCE_TRIGGER(2),
    /**
     * Select selected propagation source
     */
    PROP_SOURCE_SELECT(3),
    /**
     * Increase volume
     */
    VOLUME_UP(4),
    /**
     * Decrease volume
     */
    VOLUME_DOWN(5),
    /**
     * Mute or unmute volume
     */
    MUTE(6),
    /**
     * Select the zone source
     */
    ZONE_SOURCE_SELECT(7),
    ;

    private final int code;

    NetspkEAamControlType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
