/*
 * Checks that a String can be encoded in ISO-8859-1, using the stored annotation's required flag
 * to decide null.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.validation.annotation.SupportedCharset;

import jakarta.annotation.Nullable;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.nio.charset.StandardCharsets;

/**
 * Device displays show ISO-8859-1 text (their languages are English, German, Spanish, French and
 * Italian), so the text must be encodable in it.
 */
public class SupportedCharsetValidator implements ConstraintValidator<SupportedCharset, String> {
    /**
     * Kept from initialize so isValid can read required().
     */
    private SupportedCharset constraintAnnotation;

    @Override
    public void initialize(SupportedCharset constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(@Nullable String value, ConstraintValidatorContext context) {
        // A fresh encoder per call means no CharsetEncoder state is shared between calls; for
        // example "é" encodes and passes, while "€" has no ISO-8859-1 form and fails.
        return value == null ? !constraintAnnotation.required() : StandardCharsets.ISO_8859_1.newEncoder().canEncode(value);
    }
}
