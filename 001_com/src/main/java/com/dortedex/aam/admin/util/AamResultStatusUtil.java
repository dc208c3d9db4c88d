/*
 * Turns the pair of numbers stored for a command result into a typed status: the type code chooses
 * one of five status enums, and the id is resolved inside that enum.
 */
package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.enums.AamCpResultStatus;
import com.dortedex.aam.admin.enums.AamFsResultStatus;
import com.dortedex.aam.admin.enums.AamGeneralResultStatus;
import com.dortedex.aam.admin.enums.AamMediaResultStatus;
import com.dortedex.aam.admin.enums.AamNetResultStatus;
import com.dortedex.aam.admin.enums.AamResultStatus;

import cz.nn.netspeaker.common.gen.enums.AppEResultType;

import java.util.Arrays;

public class AamResultStatusUtil {

    private AamResultStatusUtil() {
    }

    /**
     * The status of a stored result: resultType (AppEResultType) picks the family, resultId the
     * status in it. Null while no result is stored or for an unknown family.
     */
    public static AamResultStatus getResultStatus(Integer resultType, Integer resultId) {
        // The null check comes before the switch because switching on a null enum throws
        // NullPointerException.
        AppEResultType type = EnumAUtil.getEnum(AppEResultType.class, resultType);
        if (type == null || resultId == null) {
            return null;
        }
        // The switch expression has no default, so every AppEResultType constant needs a case; a
        // new constant stops compilation until it gets one.
        return switch (type) {
            // GENERAL is resolved by scanning its codes, so an id that no constant carries gives
            // UNKNOWN instead of failing. The other families hand the lookup to their own
            // valueOf(int).
            case GENERAL -> Arrays.stream(AamGeneralResultStatus.values()).filter(status -> status.getCode() == resultId)
                    .findFirst().orElse(AamGeneralResultStatus.UNKNOWN);
            case NET -> AamNetResultStatus.valueOf(resultId);
            case MEDIA -> AamMediaResultStatus.valueOf(resultId);
            case CP -> AamCpResultStatus.valueOf(resultId);
            case FS -> AamFsResultStatus.valueOf(resultId);
        };
    }
}
