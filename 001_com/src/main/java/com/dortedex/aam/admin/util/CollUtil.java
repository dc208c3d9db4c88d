/*
 * Generic list mapping that builds each target bean by reflection and lets a function supplied by
 * the caller fill it.
 */
package com.dortedex.aam.admin.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.springframework.beans.BeanUtils;

public class CollUtil {

    private CollUtil() {
    }

    /**
     * Converts each element into a new instance of targetClass filled by the converter.
     */
    public static <S, T> List<T> convertList(List<S> source, BiConsumer<S, T> converter, Class<T> targetClass) {
        // The list is presized to the source. A null source throws here, an empty one gives an
        // empty list, and the order is kept.
        List<T> result = new ArrayList<>(source.size());
        for (S item : source) {
            // BeanUtils.instantiateClass needs an instantiable class, normally one with a
            // no-argument constructor, and throws BeanInstantiationException otherwise.
            T target = BeanUtils.instantiateClass(targetClass);
            converter.accept(item, target);
            result.add(target);
        }
        return result;
    }
}
