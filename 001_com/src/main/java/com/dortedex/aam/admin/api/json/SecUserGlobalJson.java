/*
 * Carries one global device password and records in dirtyFields whether setPassword was called, so
 * a null password sent on purpose differs from an absent one.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
public class SecUserGlobalJson {
    @Getter
    @Schema(description = "Global password name by which a device signs in")
    private String password;

    @JsonIgnore
    @Getter
    private final EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields fieldName) {
        return dirtyFields.contains(fieldName);
    }

    /**
     * Its single constant is upper-case PASSWORD, unlike the lower-case constants of the sibling
     * classes.
     */
    public enum Fields {
        PASSWORD,
    }

    public void setPassword(String password) {
        this.dirtyFields.add(Fields.PASSWORD);
        this.password = password;
    }
}
