/*
 * Codes for the two SRTP crypto suites, numbered 0 and 1. getCode returns the fixed number given
 * to each constant.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * SRTP crypto suite.
 */
public enum SdpECryptoSuite implements HasCode {
    AES_CM_128_HMAC_SHA1_80(0),
    AES_CM_128_HMAC_SHA1_32(1);

    private final int code;

    SdpECryptoSuite(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
