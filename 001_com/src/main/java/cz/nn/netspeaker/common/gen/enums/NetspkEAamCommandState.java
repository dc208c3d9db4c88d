package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * AAM command states.
 */
public enum NetspkEAamCommandState implements HasCode {
    /**
     * IDLE (0) is the only state without a pending main-loop step, and RUN comes before PROCESS.
     */
    IDLE(0),
    /**
     * Should be executed in next AAM main loop
     */
    RUN(1),
    /**
     * Being processed in next AAM main loop
     */
    PROCESS(2),
    ;

    private final int code;

    NetspkEAamCommandState(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
