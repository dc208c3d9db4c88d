/*
 * Checks that a Long id names an AamTextProfileDao row through findById; a null id is decided by
 * the required flag kept in initialize.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.orm.dao.AamTextProfileDao;
import com.dortedex.aam.admin.validation.annotation.VisualProfileExists;

import jakarta.annotation.Nullable;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * A visual profile is an aam_text_profile row.
 */
public class VisualProfileExistsValidator implements ConstraintValidator<VisualProfileExists, Long> {
    /**
     * Set before any isValid call, since Bean Validation runs initialize first.
     */
    private VisualProfileExists constraintAnnotation;
    @Autowired
    private AamTextProfileDao aamTextProfileDao;

    @Override
    public void initialize(VisualProfileExists constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(@Nullable Long value, ConstraintValidatorContext context) {
        // The DAO takes an int id, so the Long is narrowed with intValue(); 7L is looked up as 7.
        return value == null ? !constraintAnnotation.required() : aamTextProfileDao.findById(value.intValue()).isPresent();
    }
}
