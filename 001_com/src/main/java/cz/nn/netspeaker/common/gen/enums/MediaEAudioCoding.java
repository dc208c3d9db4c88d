/*
 * Audio codings with explicit integer codes 0 to 4, exposed through HasCode so the numbers do not
 * depend on declaration order.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Audio coding.
 */
public enum MediaEAudioCoding implements HasCode {
    PCM(0),
    PCMA(1),
    PCMU(2),
    G722(3),
    OPUS(4);

    private final int code;

    MediaEAudioCoding(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
