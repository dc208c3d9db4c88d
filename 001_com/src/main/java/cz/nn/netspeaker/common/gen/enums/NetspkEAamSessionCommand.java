/*
 * Lists session control commands, each with a fixed integer code, from 0 for STOP to 5 for
 * PLAY_PREV, that getCode returns through HasCode.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Session control commands.
 */
public enum NetspkEAamSessionCommand implements HasCode {
    STOP(0),
    PLAY(1),
    PAUSE(2),
    PLAY_AGAIN(3),
    PLAY_NEXT(4),
    PLAY_PREV(5),
    ;

    private final int code;

    NetspkEAamSessionCommand(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
