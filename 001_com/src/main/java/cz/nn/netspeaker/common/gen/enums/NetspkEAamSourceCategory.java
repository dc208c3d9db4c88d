/*
 * Codes for source categories that run from 0 to 4 in declaration order. Each code therefore also
 * equals the constant's ordinal, which only holds while the order and the numbers stay in step.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Source category, in the order the zone volume API lists them.
 */
public enum NetspkEAamSourceCategory implements HasCode {
    ANY(0),
    MUSIC(1),
    ADVERTISEMENT(2),
    ANNOUNCEMENT(3),
    PAGING(4);

    private final int code;

    NetspkEAamSourceCategory(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
