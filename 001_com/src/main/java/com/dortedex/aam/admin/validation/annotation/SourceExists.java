/*
 * Field and parameter constraint whose check SourceExistsValidator performs by looking the Integer
 * id up with AamDevSourceDao.findById; the annotation itself only carries options.
 */
package com.dortedex.aam.admin.validation.annotation;

import com.dortedex.aam.admin.validation.validator.SourceExistsValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Constraint(validatedBy = SourceExistsValidator.class)
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SourceExists {
    // Optional request parameters carry this annotation without arguments, so null passes by default.
    boolean required() default false;

    // Under the default required, reported only for a non-null id that has no stored source.
    String message() default "Source does not exist";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
