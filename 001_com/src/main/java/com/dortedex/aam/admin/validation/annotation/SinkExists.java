/*
 * Constraint backed by SinkExistsValidator that also targets TYPE_USE, so it can sit on a
 * container's type argument, where each element is checked on its own.
 */
package com.dortedex.aam.admin.validation.annotation;

import com.dortedex.aam.admin.validation.validator.SinkExistsValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Constraint(validatedBy = SinkExistsValidator.class)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SinkExists {
    // Defaults to true, unlike SourceExists, whose required defaults to false.
    boolean required() default true;

    String message() default "Sink does not exist";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
