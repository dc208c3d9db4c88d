/*
 * Checks that an Integer library id exists by testing whether AamLibraryDao.findById returns a
 * present Optional. A null id passes only when required() is false, so the annotation's required
 * flag decides whether a missing id is accepted.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.orm.dao.AamLibraryDao;
import com.dortedex.aam.admin.validation.annotation.LibraryExists;

import jakarta.annotation.Nullable;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class LibraryExistsValidator implements ConstraintValidator<LibraryExists, Integer> {

    private LibraryExists constraintAnnotation;

    @Autowired
    AamLibraryDao aamLibraryDao;

    @Override
    public void initialize(LibraryExists constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(@Nullable Integer value, ConstraintValidatorContext context) {
        boolean valid = !constraintAnnotation.required();
        if (value != null) {
            // An empty Optional fails the check. No exception is caught here, so any failure of
            // the lookup propagates.
            if (aamLibraryDao.findById(value).isPresent())
                valid = true;
            else
                valid = false;
        }
        return valid;
    }
}
