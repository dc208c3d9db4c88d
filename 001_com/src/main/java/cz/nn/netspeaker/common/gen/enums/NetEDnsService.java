package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * DNS service.
 */
public enum NetEDnsService implements HasCode {
    /**
     * HTTP protocol
     */
    HTTP(0),
    /**
     * HTTPS protocol
     */
    HTTPS(1),
    /**
     * SIP UDP protocol
     */
    SIPU(2),
    /**
     * SIP TCP protocol
     */
    SIPT(3),
    /**
     * SIP TLS protocol
     */
    SIPS(4),
    /**
     * VAPIX HTTP protocol
     */
    VAPIX_HTTP(5),
    /**
     * VAPIX HTTPS protocol
     */
    VAPIX_HTTPS(6),
    /**
     * AAM PRO protocol
     */
    AAM_PRO(7),
    /**
     * Codes 0 to 7 follow declaration order. Plain and secure variants sit in adjacent codes, for
     * example HTTP 0 and HTTPS 1.
     */
    ;

    private final int code;

    NetEDnsService(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
