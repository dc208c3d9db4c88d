/*
 * Each result carries a fixed integer code from getCode(); OK is 0 and every non-OK outcome has a
 * positive code.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * File system operation result.
 */
public enum FsEResult implements HasCode {
    OK(0),
    PENDING(1),
    ACCESS_DENIED(2),
    PATH_NOT_FOUND(3);

    private final int code;

    FsEResult(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
