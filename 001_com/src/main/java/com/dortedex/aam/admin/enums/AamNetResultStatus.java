/*
 * Groups NetEResult codes into OK, local-side errors and remote-side errors; the static lookup
 * returns the first constant whose code list holds the given code, and any other code yields
 * UNKNOWN.
 */
package com.dortedex.aam.admin.enums;

import cz.nn.netspeaker.common.gen.enums.NetEResult;

import java.util.List;

public enum AamNetResultStatus implements AamResultStatus {

    UNKNOWN(List.of()),
    OK(List.of(NetEResult.OK.getCode())),
    /**
     * Five local network, host and address codes all map here.
     */
    LOCAL_NETWORK_ERROR(
            List.of(NetEResult.LOCAL_NETWORK_ERROR.getCode(), NetEResult.LOCAL_HOST_ERROR.getCode(), NetEResult.LOCAL_ADDR_ALREADY_USED.getCode(), NetEResult.LOCAL_ADDR_NOT_MAPPED.getCode(), NetEResult.LOCAL_ADDR_NOT_RESOLVED.getCode())),
    /**
     * Six remote-side codes, covering resolution, closed host, unreachable host and refused
     * connection, all map here.
     */
    REMOTE_NETWORK_ERROR(List.of(NetEResult.REMOTE_NETWORK_ERROR.getCode(), NetEResult.REMOTE_HOST_ERROR.getCode(), NetEResult.REMOTE_ADDR_NOT_RESOLVED.getCode(), NetEResult.REMOTE_HOST_CLOSED.getCode(),
            NetEResult.REMOTE_HOST_NOT_REACHABLE.getCode(), NetEResult.REMOTE_CONN_REFUSED.getCode()));

    private final List<Integer> resultIds;

    AamNetResultStatus(List<Integer> resultIds) {
        this.resultIds = resultIds;
    }

    /**
     * Scans in declaration order; UNKNOWN's empty list never matches, so it is returned only when
     * no list has the code.
     */
    public static AamNetResultStatus valueOf(Integer resultId) {
        for (var e : values()) {
            if (e.resultIds.contains(resultId)) {
                return e;
            }
        }
        return UNKNOWN;
    }
}
