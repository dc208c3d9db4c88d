package com.dortedex.aam.admin.util;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.common.spring.web.error.GeneralExceptionCodes;

import java.util.List;
import java.util.Optional;

import org.springframework.http.HttpStatus;

public class NeedOneUtil {

    /**
     * Ensure that list contains one instance (element) and return this one instance.
     * Use this just for (entity) beans where we need one instance.
     */
    public static <T> T getJustOne(final List<T> objs, final Class<T> clazz) {
        // Empty list maps to a NOT_FOUND error response naming the class; more than one element is
        // an IllegalStateException instead.
        if (objs.size() == 0) {
            AxisErrorResponse responseError = ExceptionCodesUtils.prepareAxisErrorResponse(GeneralExceptionCodes.INSTANCE_NOT_FOUND,
                    HttpStatus.NOT_FOUND.value(), new Object[] { clazz.getCanonicalName() });
            throw new AxisErrorException(responseError);
        }
        if (objs.size() > 1)
            throw new IllegalStateException("Multiple instances of " + clazz + " found but expected just one");

        return objs.get(0);
    }

    /**
     * Ensure that list contains one instance (element) or none and return this one instance as Optional instance.
     * If list is empty Optional.empty() is returned.
     * Use this just for (entity) beans where we need one instance.
     */
    public static <T> Optional<T> getOneOpt(final List<T> objs, final Class<T> clazz) {
        // Unlike getJustOne, empty is a normal result here; a null first element makes Optional.of
        // throw.
        if (objs.size() == 0)
            return Optional.empty();

        if (objs.size() > 1)
            throw new IllegalStateException("Multiple instances of " + clazz + " found but expected just one");

        return Optional.of(objs.get(0));
    }
}
