/*
 * Checks that an Integer accessory id names an existing record by asking AamDevAccessoryDao for
 * it, and turns a NoRecordException into a failed check. initialize stores the annotation so that
 * isValid can read required(). A null id passes only when required() is false.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.orm.dao.AamDevAccessoryDao;
import com.dortedex.aam.admin.validation.annotation.AccessoryExists;

import cz.nn.nnmapper.exception.NoRecordException;

import jakarta.annotation.Nullable;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class AccessoryExistsValidator implements ConstraintValidator<AccessoryExists, Integer> {
    private AccessoryExists constraintAnnotation;
    @Autowired
    private AamDevAccessoryDao aamDevAccessoryDao;

    @Override
    public void initialize(AccessoryExists constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(@Nullable Integer value, ConstraintValidatorContext context) {
        boolean valid = !constraintAnnotation.required();
        if(value != null) {
            try {
                // The returned record is not used; the call only matters for the NoRecordException
                // it raises when the id has no row. Other exceptions are not caught and leave
                // validation with an error.
                this.aamDevAccessoryDao.findById(value);
                valid = true;
            } catch (NoRecordException e) {
                valid = false;
            }
        }
        return valid;
    }
}
