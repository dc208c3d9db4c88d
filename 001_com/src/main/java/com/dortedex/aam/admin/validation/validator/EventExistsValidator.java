/*
 * Checks that an Integer calendar event id exists by calling DbItfSchedulerCalendarDao.getById and
 * mapping NoRecordException to a failed check. initialize keeps the annotation so that isValid can
 * read required(). A null id passes only when required() is false.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.orm.dao.DbItfSchedulerCalendarDao;
import com.dortedex.aam.admin.validation.annotation.EventExists;

import cz.nn.nnmapper.exception.NoRecordException;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.lang.Nullable;

public class EventExistsValidator implements ConstraintValidator<EventExists, Integer> {

    private EventExists constraintAnnotation;

    @Autowired
    private DbItfSchedulerCalendarDao dbItfSchedulerCalendarDao;

    @Override
    public void initialize(EventExists constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(@Nullable Integer value, ConstraintValidatorContext context) {
        boolean valid = !constraintAnnotation.required();
        if(value != null) {
            try {
                // The loaded event is discarded, and only the exception matters. Any exception
                // other than NoRecordException is not caught and leaves validation with an error.
                this.dbItfSchedulerCalendarDao.getById(value);
                valid = true;
            }
            catch (NoRecordException exception) {
                valid = false;
            }
        }
        return valid;
    }
}
