/*
 * Rejects strings that could move up one directory level, treating both the forward slash and the
 * backslash as separators. A null value passes only when required() is false.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.validation.annotation.DirTraversal;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class DirTraversalValidator implements ConstraintValidator<DirTraversal, String> {

    public static final String DIR_UP_STRING_1 = "../";
    public static final String DIR_UP_STRING_2 = "..\\";

    private DirTraversal constraintAnnotation;

    @Override
    public void initialize(DirTraversal constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        boolean valid = !constraintAnnotation.required();
        if(value != null) {
            // For example, "a/../b" fails on "../", "x\\.." fails on its ending and ".." alone
            // fails. "a..b" and "...txt" pass, because no separator sits next to the dots.
            valid = !(value.contains(DIR_UP_STRING_1) || value.contains(DIR_UP_STRING_2)
                    || value.equals("..") || value.endsWith("/..") || value.endsWith("\\.."));
        }
        return valid;
    }
}
