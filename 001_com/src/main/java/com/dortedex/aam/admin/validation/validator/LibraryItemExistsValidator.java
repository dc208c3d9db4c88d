/*
 * Checks that an Integer library item id exists by calling AamLibraryItemDao.findById. That method
 * signals a missing record with NoRecordException, which is turned into a failed check. A null id
 * passes only when required() is false.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.orm.dao.AamLibraryItemDao;
import com.dortedex.aam.admin.validation.annotation.LibraryItemExists;

import cz.nn.nnmapper.exception.NoRecordException;

import jakarta.annotation.Nullable;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class LibraryItemExistsValidator implements ConstraintValidator<LibraryItemExists, Integer> {

    private LibraryItemExists constraintAnnotation;

    @Autowired
    private AamLibraryItemDao libraryItemDao;

    @Override
    public void initialize(LibraryItemExists constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(@Nullable Integer value, ConstraintValidatorContext context) {
        boolean valid = !constraintAnnotation.required();
        if(value != null) {
            try {
                // The result is discarded; only whether the call throws matters. Exceptions other
                // than NoRecordException are not caught and pass through validation.
                this.libraryItemDao.findById(value);
                valid = true;
            }
            catch (NoRecordException exception) {
                valid = false;
            }
        }
        return valid;
    }
}
