/*
 * Validates the zone reference inside a SipMicFuncJson by asking AamZoneDao for that zone's type
 * and testing only whether one came back.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.SipMicFuncJson;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.validation.annotation.SipMicFuncZoneExists;

import jakarta.annotation.Nullable;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * An absent function, or one without a zone, passes; a given zone id must name a stored zone.
 */
public class SipMicFuncZoneExistsValidator implements ConstraintValidator<SipMicFuncZoneExists, SipMicFuncJson> {
    /**
     * Filled by Spring field injection; a validator created outside Spring would leave it null.
     */
    @Autowired
    private AamZoneDao aamZoneDao;

    @Override
    public boolean isValid(@Nullable SipMicFuncJson value, ConstraintValidatorContext context) {
        // The short-circuit order means the DAO is queried only for a non-null zone id.
        return value == null || value.getZoneId() == null || aamZoneDao.findByIdAndReturnType(value.getZoneId()).isPresent();
    }
}
