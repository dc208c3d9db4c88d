package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * PG Announcement types.
 */
public enum NetspkEAamPgAnnType implements HasCode {
    /**
     * Before outgoing PG stream
     */
    OUTGOING_BEGIN(0),
    /**
     * After outgoing PG stream
     */
    OUTGOING_END(1),
    /**
     * For incoming PG stream: status READY
     */
    INCOMMING_READY(2),
    /**
     * For incoming PG stream: status BUSY
     */
    INCOMMING_BUSY(3),
    /**
     * For incoming PG stream: status DISABLED
     */
    INCOMMING_DISABLE(4),
    /**
     * For incoming PG stream: Call on-hold
     */
    INCOMMING_HOLD(5),
    /**
     * Codes 0 and 1 belong to outgoing streams and 2 to 5 to incoming ones, so the direction
     * follows from comparing the code with 2.
     */
    ;

    private final int code;

    NetspkEAamPgAnnType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
