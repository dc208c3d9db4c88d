/*
 * Three-way flag whose codes are -1, 0 and 1. DEFAULT is -1, so a code can never be used as an
 * index or ordinal.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Boolean that may defer to the default.
 */
public enum NetspkEAamDefaultBool implements HasCode {
    DEFAULT(-1),
    FALSE(0),
    TRUE(1);

    private final int code;

    NetspkEAamDefaultBool(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
