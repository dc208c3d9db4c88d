/*
 * Checks a SipServerClientJson being created. It passes only when its user id is set and
 * SipStackUsersDao.checkUserinfoExists reports that no such user exists yet. When the system
 * property customValidation.allowed equals "false", the whole check is skipped and returns true.
 * Otherwise a null object passes only when required() is false.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.apiweb.v1.controller.sipserver.SipServerClientJson;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackUsersDao;
import com.dortedex.aam.admin.validation.annotation.SipClientCreate;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class SipClientCreateValidator implements ConstraintValidator<SipClientCreate, SipServerClientJson> {

    private SipClientCreate constraintAnnotation;

    @Autowired
    private SipStackUsersDao sipStackUsersDao;

    @Override
    public void initialize(SipClientCreate constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(SipServerClientJson sipServerClientJson, ConstraintValidatorContext context) {
        if(System.getProperty("customValidation.allowed") != null && "false".equals(System.getProperty("customValidation.allowed"))) {
            return true;
        }
        boolean valid = !constraintAnnotation.required();
        if(sipServerClientJson != null) {
            // A null user id fails rather than passing, so creation needs an explicit id. An id
            // that the DAO already knows makes checkUserinfoExists return true, and the check then
            // fails.
            if (sipServerClientJson.getUserId() != null && !this.sipStackUsersDao.checkUserinfoExists(sipServerClientJson.getUserId())) {
                valid = true;
            }
            else
                valid = false;
        }
        return valid;
    }
}
