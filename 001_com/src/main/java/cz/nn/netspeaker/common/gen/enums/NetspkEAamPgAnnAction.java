package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Action that stops an announcement.
 */
public enum NetspkEAamPgAnnAction implements HasCode {
    /**
     * Stop for the given time
     */
    PAUSE(0),
    /**
     * Play tone for the given time
     */
    PLAY_TONE(1),
    /**
     * Play selected file announcement for the given time
     */
    PLAY_FILE(2),
    /**
     * Every action lasts for a given time. PAUSE (0) plays nothing, while PLAY_TONE and PLAY_FILE
     * produce sound.
     */
    ;

    private final int code;

    NetspkEAamPgAnnAction(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
