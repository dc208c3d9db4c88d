/*
 * Class-level constraint: SipClientCreateValidator gets the whole annotated object rather than a
 * single field value, so it can check fields together.
 */
package com.dortedex.aam.admin.validation.annotation;

import com.dortedex.aam.admin.validation.validator.SipClientCreateValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only TYPE is targeted, so placing this on a field or parameter fails to compile.
 */
@Documented
@Constraint(validatedBy = SipClientCreateValidator.class)
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SipClientCreate {
    boolean required() default true;

    String message() default "Invalid SIP client";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
