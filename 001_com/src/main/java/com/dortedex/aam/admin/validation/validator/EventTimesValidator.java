/*
 * Checks at class level that an EventJson starts strictly before it ends when both times are set.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.apiweb.v1.controller.event.EventJson;
import com.dortedex.aam.admin.validation.annotation.EventTimes;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class EventTimesValidator implements ConstraintValidator<EventTimes, EventJson> {

    @Override
    public void initialize(EventTimes constraintAnnotation) {
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(EventJson eventJson, ConstraintValidatorContext context) {
        boolean valid;
        // If either time is null the check passes. Equal from and to values fail because isBefore
        // is strict. The EventJson itself must be non-null, because its getters are called
        // directly.
        if(eventJson.getFrom() != null && eventJson.getTo() != null) {
            valid = eventJson.getFrom().isBefore(eventJson.getTo());
        }
        else {
            valid = true;
        }
        return valid;
    }
}
