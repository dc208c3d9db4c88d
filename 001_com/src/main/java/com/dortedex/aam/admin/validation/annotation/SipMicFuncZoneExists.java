/*
 * Field constraint checked by SipMicFuncZoneExistsValidator against a SipMicFuncJson value; with
 * no required member, a null function always passes.
 */
package com.dortedex.aam.admin.validation.annotation;

import com.dortedex.aam.admin.validation.validator.SipMicFuncZoneExistsValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Constraint(validatedBy = SipMicFuncZoneExistsValidator.class)
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SipMicFuncZoneExists {
    // Violation text used when the function names a zone id that is not stored.
    String message() default "Zone of SIP MIC function does not exist";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
