/*
 * Each state exposes its explicit code through getCode(); INVALID is 0, EXPIRED 2, and the codes
 * currently equal the ordinals.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Licence state. VALID is not 0, so an unset state never reads as valid.
 */
public enum LicEState implements HasCode {
    INVALID(0),
    VALID(1),
    EXPIRED(2);

    private final int code;

    LicEState(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
