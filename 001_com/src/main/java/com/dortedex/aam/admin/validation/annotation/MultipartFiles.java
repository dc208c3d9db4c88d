/*
 * Declares a runtime Bean Validation constraint for parameters or fields that is checked by
 * MultipartFileValidator. The validator reads the file count range, whether null is rejected and
 * the accepted file name endings from these attributes.
 */
package com.dortedex.aam.admin.validation.annotation;

import com.dortedex.aam.admin.validation.validator.MultipartFileValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Constraint(validatedBy = MultipartFileValidator.class)
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MultipartFiles {

    int min() default 1;

    int max() default 100;

    boolean required() default true;

    // This has no default, so every use must list the endings. Each file name is compared with
    // each entry by a case-sensitive endsWith.
    String[] supportedSuffixes();

    String message() default "Invalid number of files";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
