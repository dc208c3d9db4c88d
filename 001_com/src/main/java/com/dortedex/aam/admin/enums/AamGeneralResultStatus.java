/*
 * Fixed status constants, each with an integer code from -1 to 2 read through getCode, and no
 * reverse lookup.
 */
package com.dortedex.aam.admin.enums;

public enum AamGeneralResultStatus implements AamResultStatus {
    UNKNOWN(-1),
    OK(0),
    ERROR(1),
    DISABLED(2);

    private final int code;

    AamGeneralResultStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
