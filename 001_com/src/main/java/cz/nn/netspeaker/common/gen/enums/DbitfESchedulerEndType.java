/*
 * Explicit codes through HasCode keep each end kind's number fixed even if the constants are
 * reordered or new ones inserted.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * How a scheduler recurrence ends.
 */
public enum DbitfESchedulerEndType implements HasCode {
    NEVER(0),
    DATE(1),
    OCCURRENCES(2);

    private final int code;

    DbitfESchedulerEndType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
