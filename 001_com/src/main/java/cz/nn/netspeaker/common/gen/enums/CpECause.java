/*
 * Enumerates call cause codes, each paired with a fixed integer that getCode exposes through
 * HasCode; the codes run without gaps from NONE at 0 to USER_15 at 40.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Cause Code Type.
 */
public enum CpECause implements HasCode {
    NONE(0),
    ANY_OTHER(1),
    NORMAL_CALL_CLEARING(2),
    USER_BUSY(3),
    USER_NOT_RESPONDING(4),
    CALL_REJECT(5),
    UNSELECTED_USER_CLEARING(6),
    DESTINATION_UNKNOWN(7),
    DESTINATION_INVALID(8),
    DESTINATION_INCOMPATIBLE(9),
    DESTINATION_DISABLED(10),
    DESTINATION_FORWARDED(11),
    NO_FREE_CIRCUIT_LOCAL(12),
    NO_FREE_CIRCUIT_REMOTE(13),
    PROTOCOL_ERROR(14),
    NO_LICENCE(15),
    NO_DIAL_TONE(16),
    INVALID_STATE(17),
    NETWORK_OUT_OF_ORDER(18),
    NO_CREDIT(19),
    MONITOR_NOT_READY(20),
    USER_IN_DND_MODE(21),
    FAKE_ALERTING_TIMEOUT_CLEARING(22),
    FAKE_ALERTING_ACCEPTED_ELSEWHERE(23),
    FAKE_ALERTING_CALLER_HANGSUP(24),
    /**
     * The sixteen numbered user causes take codes 25 to 40, so USER_n has code 25 + n; for example
     * USER_07 is 32.
     */
    USER_00(25),
    USER_01(26),
    USER_02(27),
    USER_03(28),
    USER_04(29),
    USER_05(30),
    USER_06(31),
    USER_07(32),
    USER_08(33),
    USER_09(34),
    USER_10(35),
    USER_11(36),
    USER_12(37),
    USER_13(38),
    USER_14(39),
    USER_15(40),
    ;

    /**
     * Comes from the constructor argument rather than the ordinal, so each constant keeps the
     * number written beside it.
     */
    private final int code;

    CpECause(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
