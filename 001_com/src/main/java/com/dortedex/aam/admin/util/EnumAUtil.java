package com.dortedex.aam.admin.util;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.common.persistence.enums.HasCode;

public class EnumAUtil {

    private EnumAUtil() {
    }

    public static <E extends Enum<E> & HasCode> E getEnum(Class<E> enumClass, Integer code) {
        return new EnumConverterBase<>(enumClass).convertToEntityAttribute(code);
    }

    public static Integer getCode(HasCode value) {
        return value == null ? null : value.getCode();
    }
}
