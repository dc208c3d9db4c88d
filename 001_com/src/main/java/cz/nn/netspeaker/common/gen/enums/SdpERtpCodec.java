/*
 * Lists codecs as constants, each holding a numeric code exposed through HasCode plus two strings:
 * an encoding token and a readable label. The constructor stores the three arguments as given, and
 * the getters return them, so each constant's data is fixed once the enum is loaded.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum SdpERtpCodec implements HasCode {
    PCMU(0, "PCMU", "u-Law"),
    PCMA(1, "PCMA", "A-Law"),
    G723(2, "G723", "G.723.1"),
    G726_16(3, "G726-16", "G.726 16kbps"),
    G726_24(4, "G726-24", "G.726 24kbps"),
    G726_32(5, "G726-32", "G.726 32kbps"),
    G726_40(6, "G726-40", "G.726 40kbps"),
    G728(7, "G728", "G.728"),
    G729(8, "G729", "G.729"),
    GSM_FR(9, "GSM", "GSM-FR"),
    GSM_EFR(10, "GSM-EFR", "GSM-EFR"),
    TELEPHONE_EVENT(11, "telephone-event", "DTMF"),
    JPEG(12, "JPEG", "JPEG"),
    H263(13, "H263", "H.263"),
    H264(14, "H264", "H.264"),
    T38(15, "t38", "Fax T.38"),
    ILBC(16, "iLBC", "iLBC"),
    DEPRECATED1(17, "XXXXXXXXXXXXXXXXXX", "Deprecated, do not use it"),
    L16_MONO(18, "L16", "Linear PCM 16 bit"),
    MPEG12(19, "MPA", "MPEG-I/II Audio"),
    G722(20, "G722", "G.722"),
    H263_1998(21, "H263-1998", "H.263 (1998)"),
    G729A(22, "G729A", "G.729 Annex A"),
    G7221(23, "G7221", "G.722.1"),
    H265(24, "H265", "H.265"),
    OPUS(25, "opus", "Opus");

    /**
     * Codes run from 0 to 25 in declaration order with no gaps or repeats (OPUS is 25, for
     * example). They are set explicitly, so reordering the constants would not change them.
     */
    private final int code;
    /**
     * Tokens are stored in mixed case as written, e.g. "telephone-event" and "opus" in lower case
     * next to "PCMU".
     */
    private final String encode;
    private final String rtpName;

    SdpERtpCodec(int code, String encode, String rtpName) {
        this.code = code;
        this.encode = encode;
        this.rtpName = rtpName;
    }

    @Override
    public int getCode() {
        return code;
    }

    public String getEncode() {
        return encode;
    }

    public String getRtpName() {
        return rtpName;
    }
}
