/*
 * Field and parameter constraint enforced by SchedulerExistsValidator and retained at runtime for
 * the validation provider.
 */
package com.dortedex.aam.admin.validation.annotation;

import com.dortedex.aam.admin.validation.validator.SchedulerExistsValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Constraint(validatedBy = SchedulerExistsValidator.class)
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SchedulerExists {
    boolean required() default true;

    // Unlike the other defaults here, the message begins with an <httpErrorStatus=404> prefix
    // before the readable text.
    String message() default "<httpErrorStatus=404>Scheduler does not exist";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
