/*
 * Accepts an Integer gain strictly between -100000 and 0, so both bounds are rejected. For
 * example, -99999 and -1 pass, while -100000, 0 and any positive value fail. A null value passes
 * only when required() is false.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.validation.annotation.OutputGain;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class OutputGainValidator implements ConstraintValidator<OutputGain, Integer> {

    private OutputGain constraintAnnotation;

    private static final Integer MIN = -100000;
    private static final Integer MAX = 0;

    @Override
    public void initialize(OutputGain constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(Integer value, ConstraintValidatorContext context) {
        boolean valid = !constraintAnnotation.required();
        if(value != null) {
            valid = (value > MIN && value < MAX);
        }
        return valid;
    }
}
