/*
 * Checks that an Integer colour id is among the ids of the colours returned by
 * AamColourDao.getColors, comparing each one with Integer.equals. A null id passes only when
 * required() is false.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.db.model.base.AamColourBase;
import com.dortedex.aam.admin.orm.dao.AamColourDao;
import com.dortedex.aam.admin.validation.annotation.ColorExists;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.lang.Nullable;

public class ColorExistsValidator implements ConstraintValidator<ColorExists, Integer> {
    private ColorExists constraintAnnotation;

    @Autowired
    AamColourDao aamColourDao;

    @Override
    public void initialize(ColorExists constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(@Nullable Integer value, ConstraintValidatorContext context) {
        boolean valid = !constraintAnnotation.required();
        if (value != null) {
            // The whole colour list is loaded on every call, and the stream stops at the first
            // matching id. An empty list makes every non-null id fail.
            if (aamColourDao.getColors().stream().map(AamColourBase::getId).anyMatch(value::equals))
                valid = true;
            else
                valid = false;
        }
        return valid;
    }
}
