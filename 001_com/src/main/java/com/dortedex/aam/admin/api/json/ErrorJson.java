/*
 * Error payload made of a cause text and a type:id code.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.enums.AamResultStatus;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ErrorJson {
    private String cause;
    private String errorCode;

    public ErrorJson(AamResultStatus resultStatus, Integer resultType, Integer resultId) {
        this.cause = resultStatus.toString();
        // For resultType 4 and resultId 17 this gives "4:17". A null Integer becomes "null", while
        // a null resultStatus throws.
        this.errorCode = resultType + ":" + resultId;
    }
}
