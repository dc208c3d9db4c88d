/*
 * Checks an Integer zone id in two steps: AamZoneDao.findByIdAndReturnType gives the stored zone's
 * type, then the annotation's types restricts which types pass.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.validation.annotation.ZoneExists;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import jakarta.annotation.Nullable;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

public class ZoneExistsValidator implements ConstraintValidator<ZoneExists, Integer> {
    /**
     * Stored by initialize so isValid can read required() and types().
     */
    private ZoneExists constraintAnnotation;
    @Autowired
    private AamZoneDao aamZoneDao;

    @Override
    public void initialize(ZoneExists constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(@Nullable Integer value, ConstraintValidatorContext context) {
        if (value == null) {
            // Under the default required = false, a missing id passes.
            return !constraintAnnotation.required();
        }
        // A stored zone passes when types is empty or lists its type.
        Optional<NetspkEAamZoneType> type = aamZoneDao.findByIdAndReturnType(value);
        // List.of turns the annotation array into a list so contains can be used; an unknown id
        // fails even when types is empty, because isPresent is checked first.
        List<NetspkEAamZoneType> types = List.of(constraintAnnotation.types());
        return type.isPresent() && (types.isEmpty() || types.contains(type.get()));
    }
}
