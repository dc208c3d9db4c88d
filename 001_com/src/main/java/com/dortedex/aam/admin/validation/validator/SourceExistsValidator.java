/*
 * Checks that an Integer id names a stored source via AamDevSourceDao.findById; null ids are
 * decided by the annotation's required flag.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.validation.annotation.SourceExists;

import jakarta.annotation.Nullable;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class SourceExistsValidator implements ConstraintValidator<SourceExists, Integer> {
    /**
     * Saved in initialize, before any isValid call, so required() can be read there.
     */
    private SourceExists constraintAnnotation;
    @Autowired
    private AamDevSourceDao aamDevSourceDao;

    @Override
    public void initialize(SourceExists constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(@Nullable Integer value, ConstraintValidatorContext context) {
        // Under the default required = false, a null id passes; 12 passes only if findById(12)
        // finds a row.
        return value == null ? !constraintAnnotation.required() : aamDevSourceDao.findById(value).isPresent();
    }
}
