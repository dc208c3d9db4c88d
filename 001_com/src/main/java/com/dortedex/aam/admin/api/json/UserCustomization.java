/*
 * Holds per-user preferences, currently only the language, with dirty-field tracking. setLanguage
 * records the field, so isDirtyField tells an omitted language apart from one explicitly set to
 * null.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

@Getter
public class UserCustomization {

    @Schema(description = "ISO 631-1 language for current user")
    private String language;


    /**
     * Final and initially empty; entries are only added.
     */
    @JsonIgnore
    private final EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setLanguage(String language) {
        dirtyFields.add(Fields.language);
        this.language = language;
    }

    public enum Fields {
        language
    }
}
