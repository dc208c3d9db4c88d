/*
 * Builds an AxisErrorException for callers to throw, pairing an exception code with an application
 * reason whose HTTP status becomes the response code.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.error.ExceptionCodes;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;

public class AppErrorUtil {

    public static AxisErrorException reportException(String field, ExceptionCodes exceptionCode, AppReasonType appReasonType) {
        AxisErrorResponse respError = ExceptionCodesUtils.prepareAxisErrorResponse(exceptionCode, appReasonType.getHttpStatus().value());
        AxisErrorResponse.ErrorData errorData = respError.getError();
        // The reason's enum constant name is recorded against the given field, so clients see both
        // which field failed and why.
        errorData.addDataFieldError(field, appReasonType.name());
        respError.setError(errorData);
        return new AxisErrorException(respError);
    }
}
