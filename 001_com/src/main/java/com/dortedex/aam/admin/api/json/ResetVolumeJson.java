/*
 * Holds the single recursive flag of a volume reset request and records in dirtyFields whether
 * that flag was set, so a false from the getter can be told apart from an absent value.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
public class ResetVolumeJson {
    @Schema(example = "true", description = "If true set the value for all subzones of (global) site. Otherwise the site volume to reset.")
    @Getter
    private boolean recursive;

    @JsonIgnore
    @Getter
    private final EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields fieldName) {
        return dirtyFields.contains(fieldName);
    }

    public enum Fields {
        recursive,
    }

    /**
     * Adds the constant before storing, so even an explicit false marks recursive as set.
     */
    public void setRecursive(boolean recursive) {
        dirtyFields.add(Fields.recursive);
        this.recursive = recursive;
    }
}
