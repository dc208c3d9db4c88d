/*
 * Validates an Integer SIP server id: initialize keeps the annotation, and isValid uses its
 * required flag for null and PsVirtAddrDao2.findByVirt otherwise.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.orm.dao.telephony.PsVirtAddrDao2;
import com.dortedex.aam.admin.validation.annotation.SipServerExists;

import jakarta.annotation.Nullable;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * A SIP server id is the virtaddr of its port.
 */
public class SipServerExistsValidator implements ConstraintValidator<SipServerExists, Integer> {
    /**
     * Set in initialize, which Bean Validation calls before any isValid, so isValid can read
     * required().
     */
    private SipServerExists constraintAnnotation;
    @Autowired
    private PsVirtAddrDao2 psVirtAddrDao2;

    @Override
    public void initialize(SipServerExists constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(@Nullable Integer value, ConstraintValidatorContext context) {
        // With the default required = true, null yields false and the violation message is
        // reported.
        return value == null ? !constraintAnnotation.required() : psVirtAddrDao2.findByVirt(value).isPresent();
    }
}
