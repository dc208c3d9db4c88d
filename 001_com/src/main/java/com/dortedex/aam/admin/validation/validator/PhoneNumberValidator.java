/*
 * Accepts a phone number of 1 to 255 digits 0-9 and nothing else. A leading plus, spaces, dashes
 * and the empty string all fail. A null value passes only when required() is false.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.validation.annotation.PhoneNumber;

import jakarta.annotation.Nullable;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class PhoneNumberValidator implements ConstraintValidator<PhoneNumber, String> {

    private PhoneNumber constraintAnnotation;

    private static final String PHONE_NUMBER_PATTERN = "^\\d{1,255}$"; //only digits

    @Override
    public void initialize(PhoneNumber constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(@Nullable String value, ConstraintValidatorContext context) {
        boolean valid = !constraintAnnotation.required();
        if(value != null) {
            // String.matches tests the whole string, so a 256-digit number fails the length bound.
            valid = value.matches(PHONE_NUMBER_PATTERN);
        }
        return valid;
    }
}
