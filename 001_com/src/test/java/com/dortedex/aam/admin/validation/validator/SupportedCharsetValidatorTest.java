/*
 * Runs the SupportedCharset constraint through the default Jakarta Validation factory. Latin-1
 * text passes, text with Czech letters outside Latin-1 fails, and null fails only when required
 * keeps its default.
 */
package com.dortedex.aam.admin.validation.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dortedex.aam.admin.validation.annotation.SupportedCharset;

import jakarta.validation.Validation;
import jakarta.validation.Validator;

import org.junit.jupiter.api.Test;

class SupportedCharsetValidatorTest {

    static class Text {
        @SupportedCharset
        String required;
        @SupportedCharset(required = false)
        String optional;
    }

    @Test
    void acceptsLatin1TextOnly() {
        Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
        // validateValue checks a value against a field's constraints without any Text instance.
        assertEquals(0, validator.validateValue(Text.class, "optional", "Grüße, señor à l'école").size());
        assertEquals(1, validator.validateValue(Text.class, "optional", "Žluťoučký kůň").size());
        assertEquals(0, validator.validateValue(Text.class, "optional", null).size());
        assertEquals(1, validator.validateValue(Text.class, "required", null).size());
    }
}
