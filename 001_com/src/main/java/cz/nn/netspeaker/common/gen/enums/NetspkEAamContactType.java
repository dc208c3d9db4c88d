package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Dev source subscription type.
 */
public enum NetspkEAamContactType implements HasCode {
    /**
     * SYSTEM takes 0, and CONTENT (code 1) is the only type documented as user-changeable.
     */
    SYSTEM(0),
    /**
     * User can change content of this source.
     */
    CONTENT(1),
    ;

    private final int code;

    NetspkEAamContactType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
