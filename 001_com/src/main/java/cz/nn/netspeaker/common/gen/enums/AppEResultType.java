/*
 * Each constant carries an explicit code from getCode(); it matches the ordinal now, but stays
 * fixed if constants are reordered.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Family of a stored result code (result_type).
 */
public enum AppEResultType implements HasCode {
    GENERAL(0),
    NET(1),
    MEDIA(2),
    CP(3),
    FS(4);

    private final int code;

    AppEResultType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
