/*
 * Carries an audio profile's id and name as JSON. It records in an enum set which of them a setter
 * has touched, so reading code can tell a field sent as null from one never sent.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

/**
 * Json entity for AAM audio profile.
 *
 */
@Getter
public class AamAudioProfileJson {

    public static enum Fields {
        name,
        id
    }

    @Schema(description = "ID of profile")
    private Integer id;

    @Schema(description = "Name of profile")
    private String name;

    /**
     * @return whether the given field has been set
     */
    @JsonIgnore
    public boolean isDirtyField(final Fields field) {
        return dirtyFields.contains(field);
    }

    public void setId(final Integer id) {
        this.dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setName(final String name) {
        this.dirtyFields.add(Fields.name);
        this.name = name;
    }

    /**
     * Starts empty and only grows, because no code here removes an entry, and it is kept out of
     * the JSON.
     */
    @JsonIgnore
    private final EnumSet<Fields> dirtyFields = EnumSet.noneOf(AamAudioProfileJson.Fields.class);
}
