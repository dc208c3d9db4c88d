/*
 * Checks that an Integer sink id exists by calling AamDevSinkDao.getAamDevSink and treating
 * NoRecordException as a failed check. initialize keeps the annotation so that isValid can read
 * required(). A null id passes only when required() is false.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.orm.dao.AamDevSinkDao;
import com.dortedex.aam.admin.validation.annotation.SinkExists;

import cz.nn.nnmapper.exception.NoRecordException;

import jakarta.annotation.Nullable;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class SinkExistsValidator implements ConstraintValidator<SinkExists, Integer> {
    private SinkExists constraintAnnotation;
    @Autowired
    private AamDevSinkDao aamDevSinkDao;

    @Override
    public void initialize(SinkExists constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(@Nullable Integer value, ConstraintValidatorContext context) {
        boolean valid = !constraintAnnotation.required();
        if(value != null) {
            try {
                // The returned sink is unused; only the exception decides the outcome. Other
                // exception types are not caught and leave validation with an error.
                this.aamDevSinkDao.getAamDevSink(value);
                valid = true;
            }
            catch (NoRecordException ex) {
                valid = false;
            }
        }
        return valid;
    }
}
