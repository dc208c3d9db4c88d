/*
 * Class-level constraint: EventTimesValidator receives the whole annotated object, so it can
 * compare several of its values against each other.
 */
package com.dortedex.aam.admin.validation.annotation;

import com.dortedex.aam.admin.validation.validator.EventTimesValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Constraint(validatedBy = EventTimesValidator.class)
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface EventTimes {
    // Only TYPE is targeted, so this message is reported against the object as a whole, and
    // placing the annotation on a field fails to compile.
    String message() default "Event must start before it ends";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
