/*
 * Bean Validation constraint for fields and parameters, checked by CertExistsValidator; RUNTIME
 * retention lets the validation provider see it on the annotated element.
 */
package com.dortedex.aam.admin.validation.annotation;

import com.dortedex.aam.admin.validation.validator.CertExistsValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Constraint(validatedBy = CertExistsValidator.class)
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CertExists {
    boolean required() default true;

    String message() default "Certificate does not exist";

    // groups and payload are required on every constraint; empty means the Default group and no
    // payload.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
