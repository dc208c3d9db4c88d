package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * The result codes.
 */
public enum MediaEResult implements HasCode {
    /**
     * The operation was successful
     */
    OK(0), // 0x0000000
    /**
     * An audio stream is playing
     */
    PLAYING(1), // 0x0000001
    /**
     * An audio stream is buffering
     */
    BUFFERING(2), // 0x0000002
    /**
     * Unsupported audio coding type
     */
    UNSUPPORTED_CODING(3), // 0x0000003
    /**
     * Unsupported audio channel layout
     */
    UNSUPPORTED_CHANNEL_LAYOUT(4), // 0x0000004
    /**
     * Unsupported audio sample rate
     */
    UNSUPPORTED_SAMPLE_RATE(5), // 0x0000005
    /**
     * Unsupported audio sample format
     */
    UNSUPPORTED_SAMPLE_FORMAT(6), // 0x0000006
    /**
     * Unsupported audio protocol
     */
    UNSUPPORTED_PROTOCOL(7), // 0x0000007
    /**
     * Unsupported audio frame size
     */
    UNSUPPORTED_FRAME_SIZE(8), // 0x0000008
    /**
     * Unsupported audio clock source
     */
    UNSUPPORTED_CLOCK_SOURCE(9), // 0x0000009
    /**
     * Unsupported audio clock mode
     */
    UNSUPPORTED_CLOCK_MODE(10), // 0x000000a
    /**
     * Unsupported audio encryption type
     */
    UNSUPPORTED_ENCRYPTION(11), // 0x000000b
    /**
     * Invalid audio encryption key
     */
    INVALID_KEY(12), // 0x000000c
    /**
     * A referenced file does not exist
     */
    FILE_DOES_NOT_EXIST(13), // 0x000000d
    /**
     * Could not parse a playlist
     */
    PLAYLIST_PARSE_ERROR(14), // 0x000000e
    /**
     * The audio stream has no sound for longer time
     */
    LONGTERM_STREAM_GLITCH(15), // 0x000000f
    /**
     * Unsupported audio time adjustment overrun control
     */
    ADJUST_OVERRUN(16), // 0x0000010
    /**
     * Failed to start the audio stream transport
     */
    TRANSPORT_FAILED(17), // 0x0000011
    /**
     * Could not resolve an audio URL
     */
    UNRESOLVED_URL(18), // 0x0000012
    /**
     * Could not allocate audio decoders
     */
    DECODER_ALLOC_ERROR(19), // 0x0000013
    /**
     * Could not keep alive an audio stream
     */
    KEEP_ALIVE_ERROR(20), // 0x0000014
    /**
     * Could not shift the timeshift position
     */
    TIME_SHIFT_ERROR(21), // 0x0000015
    /**
     * Unexpected end of an audio playlist
     */
    UNEXPECTED_PLAYLIST_END(22), // 0x0000016
    /**
     * Invalid stream payload type
     */
    INVALID_STREAM_PAYLOAD_TYPE(23), // 0x0000017
    /**
     * Invalid stream address
     */
    INVALID_STREAM_ADDR(24), // 0x0000018
    /**
     * Stream address exhausted
     */
    STREAM_ADDR_EXHAUSTED(25), // 0x0000019
    /**
     * HTTP result: Missing message header field value
     */
    HTTP_MISSING_HEADER_FIELD(26), // 0x000001a
    /**
     * HTTP result: Invalid content type
     */
    HTTP_INVALID_CONTENT_TYPE(27), // 0x000001b
    /**
     * HTTP result: Could not parse the content
     */
    HTTP_PARSE_ERROR(28), // 0x000001c
    /**
     * HTTP result: Could not find another HLS playlist
     */
    HTTP_NO_OTHER_PLAYLIST(29), // 0x000001d
    /**
     * HTTP result: Invalid message URL value
     */
    HTTP_INVALID_URL(30), // 0x000001e
    /**
     * Could not decode wave data
     */
    WAVE_DATA_ERROR(31), // 0x000001f
    /**
     * Could not decode wave header
     */
    WAVE_HEADER_ERROR(32), // 0x0000020
    /**
     * Could not decode wave chunk
     */
    WAVE_CHUNK_ERROR(33), // 0x0000021
    /**
     * Wave fmt chunk: decoding error
     */
    WAVE_FMT_ERROR(34), // 0x0000022
    /**
     * Wave fmt chunk: missing
     */
    WAVE_FMT_MISSING(35), // 0x0000023
    /**
     * Wave fmt chunk: unsupported
     */
    WAVE_FMT_UNSUPPORTED(36), // 0x0000024
    /**
     * Wave data chunk: missing
     */
    WAVE_DATA_MISSING(37), // 0x0000025
    /**
     * Webm: Invalid EMBL header
     */
    WEBM_INVALID_EMBL_HEADER(38), // 0x0000026
    /**
     * Webm: Invalid EMBL ID size
     */
    WEBM_INVALID_EMBL_ID_SIZE(39), // 0x0000027
    /**
     * Webm: Invalid EMBL ID
     */
    WEBM_INVALID_EMBL_ID(40), // 0x0000028
    /**
     * Webm: Invalid EMBL data size
     */
    WEBM_INVALID_EMBL_DATA_SIZE(41), // 0x0000029
    /**
     * Webm: Unknown EMBL data size
     */
    WEBM_UNKNOWN_EMBL_DATA_SIZE(42), // 0x000002a
    /**
     * Webm: Overflow EMBL data size
     */
    WEBM_OVERFLOW_EMBL_DATA_SIZE(43), // 0x000002b
    /**
     * Webm: Invalid descent level
     */
    WEBM_INVALID_DESCENT_LEVEL(44), // 0x000002c
    /**
     * Codes run from 0 to 44 without gaps, and each matches its trailing hex note (44 is 0x2c).
     * The next free code is 45. Related results sit in blocks: HTTP 26 to 30, wave 31 to 37, webm
     * 38 to 44.
     */
    ;

    /**
     * Only OK (0) marks plain success. PLAYING (1) and BUFFERING (2) describe a live stream rather
     * than a failure, so treating every non-zero code as an error would misreport them.
     */
    private final int code;

    /**
     * Each constant passes its own literal code, and nothing here checks that two constants do not
     * share one.
     */
    MediaEResult(int code) {
        this.code = code;
    }

    /**
     * Returns the fixed numeric code, not the ordinal. The two coincide here because codes start
     * at 0 and follow declaration order, but inserting a constant mid-list would shift ordinals
     * and leave codes unchanged.
     */
    @Override
    public int getCode() {
        return code;
    }
}
