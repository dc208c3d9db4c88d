/*
 * Checks that an Integer certificate id exists through X509CertsDao and turns a NoRecordException
 * into a failed check. If the JVM system property customValidation.allowed is set to the string
 * "false", every value passes without a lookup. Otherwise a null id passes only when required() is
 * false.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.validation.annotation.CertExists;

import cz.nn.admin.certificates.dao.X509CertsDao;
import cz.nn.nnmapper.exception.NoRecordException;

import jakarta.annotation.Nullable;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class CertExistsValidator implements ConstraintValidator<CertExists, Integer> {

    private CertExists constraintAnnotation;

    @Autowired
    private X509CertsDao x509CertsDao;

    @Override
    public void initialize(CertExists constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(@Nullable Integer value, ConstraintValidatorContext context) {
        // Only the exact lowercase value false turns the check off. An unset property, "FALSE" or
        // any other value keeps it on.
        if(System.getProperty("customValidation.allowed") != null && "false".equals(System.getProperty("customValidation.allowed"))) {
            return true;
        }
        boolean valid = !constraintAnnotation.required();
        if(value != null) {
            try {
                this.x509CertsDao.get(value);
                valid = true;
            }
            catch (NoRecordException ex) {
                valid = false;
            }
        }
        return valid;
    }
}
