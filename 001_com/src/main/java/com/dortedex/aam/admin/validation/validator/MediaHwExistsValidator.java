/*
 * Checks that an Integer media hardware id exists by calling MediaHwEndpointDao.getMedia and
 * treating NoRecordException as a failed check. initialize saves the annotation so that isValid
 * can read required(). A null id passes only when required() is false.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.orm.dao.MediaHwEndpointDao;
import com.dortedex.aam.admin.validation.annotation.MediaHwExists;

import cz.nn.nnmapper.exception.NoRecordException;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import javax.annotation.Nullable;

import org.springframework.beans.factory.annotation.Autowired;

public class MediaHwExistsValidator implements ConstraintValidator<MediaHwExists, Integer> {
    private MediaHwExists constraintAnnotation;

    @Autowired
    private MediaHwEndpointDao mediaHwEndpointDao;

    @Override
    public void initialize(MediaHwExists constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(@Nullable Integer id, ConstraintValidatorContext context) {
        boolean valid = !constraintAnnotation.required();
        if(id != null) {
            try {
                // The returned media object is ignored; only a thrown NoRecordException makes the
                // id invalid. Other exceptions are not caught and propagate out of validation.
                this.mediaHwEndpointDao.getMedia((id));
                valid = true;

            } catch (NoRecordException ex) {
                valid = false;
            }
        }
        return valid;
    }
}
