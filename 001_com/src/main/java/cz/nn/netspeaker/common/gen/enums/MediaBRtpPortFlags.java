package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * RTP port flags.
 *
 */
public enum MediaBRtpPortFlags implements HasCode {
    /**
     * Fully transcode the RTP stream
     */
    FULL_TRANSCODING(1 << 0),
    /**
     * Transcode the RTP stream
     */
    RTP_TRANSCODING(1 << 1),
    /**
     * Fully transcode the network stream
     */
    NET_TRANSCODING(1 << 3),
    /**
     * Start sending as soon as possible
     */
    SYMM_SEND(1 << 4),
    /**
     * Restrict processing until sending
     */
    SYMM_SEND_RESTRICT(1 << 5),
    /**
     * Each code is a single bit, so flags combine with OR; for example, FULL_TRANSCODING |
     * SYMM_SEND gives 1 + 16 = 17. Value 4 (1 << 2) is not assigned.
     */
    ;

    private final int code;

    MediaBRtpPortFlags(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
