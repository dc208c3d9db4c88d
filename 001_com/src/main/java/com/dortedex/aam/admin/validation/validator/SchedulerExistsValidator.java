/*
 * Checks that an Integer scheduler id exists by calling DbItfSchedulersDao.load and mapping
 * NoRecordException to a failed check. initialize stores the annotation so that isValid can read
 * required(). A null id passes only when required() is false.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.orm.dao.DbItfSchedulersDao;
import com.dortedex.aam.admin.validation.annotation.SchedulerExists;

import cz.nn.nnmapper.exception.NoRecordException;

import jakarta.annotation.Nullable;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class SchedulerExistsValidator implements ConstraintValidator<SchedulerExists, Integer> {
    private SchedulerExists constraintAnnotation;

    @Autowired
    private DbItfSchedulersDao dbItfSchedulersDao;

    @Override
    public void initialize(SchedulerExists constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(@Nullable Integer value, ConstraintValidatorContext context) {
        boolean valid = !constraintAnnotation.required();
        if(value != null) {
            try {
                // The loaded scheduler is thrown away, because the call is made only for its
                // exception. Any other exception type is not caught here and propagates.
                this.dbItfSchedulersDao.load((value));
                valid = true;

            } catch (NoRecordException ex) {
                valid = false;
            }
        }
        return valid;
    }
}
