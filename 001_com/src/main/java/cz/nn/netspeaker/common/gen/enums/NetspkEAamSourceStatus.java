package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * NETSPK source status.
 */
public enum NetspkEAamSourceStatus implements HasCode {
    /**
     * The source is not in use, any available stream can be used
     */
    FREE(0),
    /**
     * The source is disabled explicitly
     */
    DISABLED(1),
    /**
     * The source is inactive due to some error
     */
    INACTIVE(2),
    /**
     * The source is trying to detect signal of input device
     */
    DETECT(3),
    /**
     * The stream is ready, but stopped
     */
    READY(4),
    /**
     * The stream is ready and started
     */
    OPEN(5),
    /**
     * The stream is actually streaming
     */
    STREAMING(16),
    /**
     * Only STREAMING breaks the run, jumping from OPEN's 5 to 16. Codes 6 to 15 are unassigned,
     * and STREAMING's ordinal (6) does not equal its code.
     */
    ;

    private final int code;

    NetspkEAamSourceStatus(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
