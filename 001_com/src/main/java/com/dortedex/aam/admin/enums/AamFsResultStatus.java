/*
 * Turns a numeric FsEResult code into a status constant through each constant's code list; any
 * code with no listed match, such as one the list leaves out, becomes FS_ERROR.
 */
package com.dortedex.aam.admin.enums;

import cz.nn.netspeaker.common.gen.enums.FsEResult;

import java.util.List;

public enum AamFsResultStatus implements AamResultStatus {
    FS_ERROR(List.of()),
    OK(List.of(FsEResult.OK.getCode())),
    PENDING(List.of(FsEResult.PENDING.getCode())),
    ACCESS_DENIED(List.of(FsEResult.ACCESS_DENIED.getCode())),
    PATH_NOT_FOUND(List.of(FsEResult.PATH_NOT_FOUND.getCode()));

    private final List<Integer> resultIds;

    AamFsResultStatus(List<Integer> resultIds) {
        this.resultIds = resultIds;
    }

    /**
     * Linear scan in declaration order, so if a code appeared in two lists the earlier constant
     * would win.
     */
    public static AamFsResultStatus valueOf(Integer resultId) {
        for (var e : values()) {
            if (e.resultIds.contains(resultId)) {
                return e;
            }
        }
        return FS_ERROR;
    }
}
