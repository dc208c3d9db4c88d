/*
 * Checks that a body read through DirtyFieldModule records exactly the JSON properties that were
 * present, whatever their values.
 */
package com.dortedex.aam.admin.api.json;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Set;

import lombok.Getter;
import lombok.Setter;

import org.junit.jupiter.api.Test;

class DirtyFieldJsonTest {

    @Getter
    @Setter
    static class Body extends DirtyFieldJson {
        private String name;
        private Integer gain;
    }

    @Test
    void recordsThePropertiesTheBodyCarried() throws Exception {
        ObjectMapper mapper = new ObjectMapper().registerModule(new DirtyFieldJson.DirtyFieldModule());
        // gain is explicitly null yet still counts as dirty, so a present null is told apart from
        // an absent property.
        Body body = mapper.readValue("{\"gain\": null, \"name\": \"a\"}", Body.class);
        assertEquals(Set.of("gain", "name"), body.getDirtyFields());
        assertEquals("a", body.getName());
        // A separate read that omits name leaves it out, so each body keeps its own set of dirty
        // fields.
        assertEquals(Set.of("gain"), mapper.readValue("{\"gain\": 3}", Body.class).getDirtyFields());
    }
}
