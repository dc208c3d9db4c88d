/*
 * Thin static bridge over the shared enum converter for enums that carry a code.
 */
package com.dortedex.aam.admin.util;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.common.persistence.enums.HasCode;

/**
 * Converts between a coded enum and its numeric database code.
 */
public class EnumAUtil {

    /**
     * The constant of the enum with the given code; null for a null code.
     */
    public static <E extends Enum<E> & HasCode> E getEnum(final Class<E> enumClass, final Integer code) {
        // Builds a new converter for each call; the enum class passed in decides which constants
        // can match.
        return new EnumConverterBase<>(enumClass).convertToEntityAttribute(code);
    }

    /**
     * The code of the constant; null for null.
     */
    public static Integer getCode(final HasCode value) {
        return value == null ? null : value.getCode();
    }
}
