/*
 * Codes start at 1, so they differ from ordinals by one: TRIAL's ordinal 0 maps to code 1.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Source of a licence.
 */
public enum LicESourceType implements HasCode {
    TRIAL(1),
    FILE(2);

    private final int code;

    LicESourceType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
