package com.dortedex.aam.admin.apiweb.v1.controller.scheduler;

import com.dortedex.aam.admin.error.ServerExceptionCodes;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;

import org.springframework.http.HttpStatus;

/**
 * Days of the week, each mapped to a distinct power of two, so each day owns one bit. For example,
 * OR-ing MONDAY (1) and FRIDAY (16) gives 17.
 */
public enum DaysEnum {
    MONDAY(1),
    TUESDAY(2),
    WEDNESDAY(4),
    THURSDAY(8),
    FRIDAY(16),
    SATURDAY(32),
    SUNDAY(64);

    private int code;

    DaysEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear scan over the seven constants that returns the day whose code matches exactly. A
     * combined mask such as 17, or 0, matches no day and throws AxisErrorException with
     * DAY_CODE_NOT_FOUND and status 500.
     */
    public static DaysEnum withCode(int code) {
        for (DaysEnum daysEnum : DaysEnum.values()) {
            if (daysEnum.code == code) {
                return daysEnum;
            }
        }
        throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(ServerExceptionCodes.DAY_CODE_NOT_FOUND, HttpStatus.INTERNAL_SERVER_ERROR.value(), code));
    }
}
