/*
 * Jackson deserializer that turns a JSON string into one of the result status constants. It looks
 * the plain constant name up across all five status enums and returns the match typed as
 * AamResultStatus.
 */
package com.dortedex.aam.admin.enums;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.List;
import java.util.stream.Stream;

/**
 * Reads a result status by its constant name. Names such as OK or UNKNOWN occur in several
 * families; the first family in FAMILIES order wins.
 */
public class AamResultStatusDeserializer extends JsonDeserializer<AamResultStatus> {

    /**
     * Built once at class load as a single flat list of every constant in family order. A general
     * status therefore shadows a same-named file system status, and so on down the list.
     */
    private static final List<Enum<?>> FAMILIES = Stream.of(AamGeneralResultStatus.values(), AamFsResultStatus.values(),
            AamNetResultStatus.values(), AamMediaResultStatus.values(), AamCpResultStatus.values())
            .<Enum<?>>flatMap(Stream::of).toList();

    @Override
    public AamResultStatus deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        String name = parser.getValueAsString();
        // A name found in no family gives null rather than an error. So does a token with no
        // string value, since equals(null) never matches.
        return (AamResultStatus) FAMILIES.stream().filter(status -> status.name().equals(name)).findFirst().orElse(null);
    }
}
