/*
 * String constraint for fields and parameters; SupportedCharsetValidator checks that the whole
 * text can be encoded in ISO-8859-1.
 */
package com.dortedex.aam.admin.validation.annotation;

import com.dortedex.aam.admin.validation.validator.SupportedCharsetValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Constraint(validatedBy = SupportedCharsetValidator.class)
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SupportedCharset {
    // With true, a null text fails; with false, only non-null text is checked.
    boolean required() default true;

    String message() default "Text contains unsupported characters";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
