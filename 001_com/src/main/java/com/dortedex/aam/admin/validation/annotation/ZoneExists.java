/*
 * Constraint on an Integer zone id, field or parameter, enforced by ZoneExistsValidator; besides
 * existence it can restrict the zone to given NetspkEAamZoneType values.
 */
package com.dortedex.aam.admin.validation.annotation;

import com.dortedex.aam.admin.validation.validator.ZoneExistsValidator;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Constraint(validatedBy = ZoneExistsValidator.class)
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ZoneExists {
    // Optional request parameters carry this annotation without arguments, so null passes by default.
    boolean required() default false;

    // The zone must be of one of these types; empty allows any type.
    NetspkEAamZoneType[] types() default {};

    // Reported for an unknown id, a zone of an unlisted type, or a null id when required is true.
    String message() default "Zone does not exist";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
