/*
 * Folds many MediaEResult codes into a handful of coarse statuses: each constant lists the codes
 * it covers, and the static lookup returns the first constant listing a code, else MEDIA_ERROR.
 */
package com.dortedex.aam.admin.enums;

import cz.nn.netspeaker.common.gen.enums.MediaEResult;

import java.util.List;

import lombok.Getter;

import static cz.nn.netspeaker.common.gen.enums.MediaEResult.*;

@Getter
public enum AamMediaResultStatus implements  AamResultStatus {

    /**
     * Empty list, so the lookup never matches it; it is only the fallback for unlisted codes.
     */
    MEDIA_ERROR(List.of()),
    // MediaEResult.OK is qualified because OK here names this enum's own constant
    OK(List.of(MediaEResult.OK.getCode(), PLAYING.getCode(), BUFFERING.getCode())),
    /**
     * Nine separate unsupported-format codes all collapse into this one status.
     */
    UNSUPPORTED_MEDIA_TYPE(List.of(UNSUPPORTED_CODING.getCode(), UNSUPPORTED_CHANNEL_LAYOUT.getCode(),
            UNSUPPORTED_SAMPLE_RATE.getCode(), UNSUPPORTED_SAMPLE_FORMAT.getCode(), UNSUPPORTED_PROTOCOL.getCode(),
            UNSUPPORTED_FRAME_SIZE.getCode(), UNSUPPORTED_CLOCK_SOURCE.getCode(), UNSUPPORTED_CLOCK_MODE.getCode(),
            UNSUPPORTED_ENCRYPTION.getCode())),
    /**
     * This declaration also carries INVALID_MEDIA_TRANSPORT and PROTOCOL_ERROR, each with its own
     * code list.
     */
    INVALID_MEDIA_CONTENT(
            List.of(PLAYLIST_PARSE_ERROR.getCode(), DECODER_ALLOC_ERROR.getCode(), UNEXPECTED_PLAYLIST_END.getCode(),
                    HTTP_NO_OTHER_PLAYLIST.getCode(), INVALID_STREAM_PAYLOAD_TYPE.getCode(),
                    HTTP_INVALID_CONTENT_TYPE.getCode())), INVALID_MEDIA_TRANSPORT(
    List.of(INVALID_STREAM_ADDR.getCode(), HTTP_INVALID_URL.getCode(), UNRESOLVED_URL.getCode(),
            TRANSPORT_FAILED.getCode())), PROTOCOL_ERROR(
            List.of(KEEP_ALIVE_ERROR.getCode(), TIME_SHIFT_ERROR.getCode(), STREAM_ADDR_EXHAUSTED.getCode(),
                    HTTP_MISSING_HEADER_FIELD.getCode(), HTTP_PARSE_ERROR.getCode()));

    /**
     * Exposed through the Lombok-generated getResultIds, so callers can see which raw codes a
     * status covers.
     */
    private final List<Integer> resultIds;

    AamMediaResultStatus(List<Integer> resultIds) {
        this.resultIds = resultIds;
    }

    /**
     * Compares with Integer equality, not identity; for example, a BUFFERING code matches the OK
     * list and returns OK, while a code in no list returns MEDIA_ERROR.
     */
    public static AamMediaResultStatus valueOf(Integer resultId) {
        for (var e : values()) {
            if (e.resultIds.contains(resultId)) {
                return e;
            }
        }
        return MEDIA_ERROR;
    }
}
