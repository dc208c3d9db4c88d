/*
 * Checks that a device identified by a MAC string exists, using the Optional returned by
 * AamDevDao.getDevice. A null string passes only when required() is false. The string goes to the
 * lookup as given, with no format check or normalisation.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.orm.dao.AamDevDao;
import com.dortedex.aam.admin.validation.annotation.DeviceExists;

import jakarta.annotation.Nullable;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class DeviceExistsValidator implements ConstraintValidator<DeviceExists, String> {
    private DeviceExists constraintAnnotation;

    @Autowired
    private AamDevDao aamDevDao;

    @Override
    public void initialize(DeviceExists constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(@Nullable String mac, ConstraintValidatorContext context) {
        boolean valid = !constraintAnnotation.required();
        if(mac != null) {
            // Any present Optional passes, whatever device it holds.
            valid = this.aamDevDao.getDevice(mac).isPresent();
        }
        return valid;
    }
}
