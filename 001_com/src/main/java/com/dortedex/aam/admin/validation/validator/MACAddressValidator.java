/*
 * Accepts a MAC address written as exactly twelve uppercase hexadecimal digits with no separators,
 * after URL-decoding the input as UTF-8. A null value passes only when required() is false.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.validation.annotation.MACAddress;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class MACAddressValidator implements ConstraintValidator<MACAddress, String> {

    private MACAddress constraintAnnotation;

    private static final String MAC_ADDRESS_PATTERN = "^([0-9A-F]{2}){6}$";

    @Override
    public void initialize(MACAddress constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        boolean valid = !constraintAnnotation.required();
        if(value != null) {
            // Decoding first lets a percent-encoded value be checked. Lowercase digits and colon-
            // or dash-separated forms fail the pattern. A malformed percent escape makes
            // URLDecoder throw instead of returning false.
            valid = URLDecoder.decode(value, StandardCharsets.UTF_8).matches(MAC_ADDRESS_PATTERN);
        }
        return valid;
    }
}
