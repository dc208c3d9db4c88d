/*
 * Turns a numeric CpECause code into one of a few status constants: each constant keeps a list of
 * codes, and the static lookup picks the matching constant or falls back to UNKNOWN.
 */
package com.dortedex.aam.admin.enums;

import cz.nn.netspeaker.common.gen.enums.CpECause;

import java.util.List;

public enum AamCpResultStatus implements  AamResultStatus {
    UNKNOWN(List.of()),
    DESTINATION_DISABLED(List.of(CpECause.DESTINATION_DISABLED.getCode())),
    USER_BUSY(List.of(CpECause.USER_BUSY.getCode())),
    NORMAL_CALL_CLEARING(List.of(CpECause.NORMAL_CALL_CLEARING.getCode())),
    NETWORK_OUT_OF_ORDER(List.of(CpECause.NETWORK_OUT_OF_ORDER.getCode()));

    private final List<Integer> resultIds;

    AamCpResultStatus(List<Integer> resultIds) {
        this.resultIds = resultIds;
    }

    /**
     * Overloads the built-in valueOf(String), scanning constants in declaration order and
     * returning the first whose list contains the code, compared by Integer equality; UNKNOWN's
     * empty list matches nothing, so it is only the fallback.
     */
    public static AamCpResultStatus valueOf(Integer resultId) {
        for (var e : values()) {
            if (e.resultIds.contains(resultId)) {
                return e;
            }
        }
        return UNKNOWN;
    }
}
