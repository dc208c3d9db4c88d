/*
 * Describes an audio sink by id and name, whether its test tone is playing, and a list of short
 * zone entries. Each setter records its property in dirtyFields, and isDirtyField reads that set
 * back.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
public class SinkJson {
    @Schema(description = "Sink ID", example = "112")
    @Getter
    private Integer id;

    @Schema(description = "Sink name", example = "sink 1")
    @Getter
    private String name;

    /**
     * A primitive boolean defaults to false, so without the dirty flag a missing value and an
     * explicit false look the same.
     */
    @Schema(description = "True when test tone is playing", example = "false")
    @Getter
    private boolean testToneIsPlaying;

    /**
     * Stored as the given list reference; setZones(null) still marks zones dirty.
     */
    @Getter
    private List<ZoneShortJson> zones;

    @JsonIgnore
    @Getter
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields fieldName) {
        return dirtyFields.contains(fieldName);
    }

    /**
     * The constant order differs from the field order, and an EnumSet iterates in constant order,
     * so zones comes before testToneIsPlaying.
     */
    public enum Fields {
        id,
        name,
        zones,
        testToneIsPlaying
    }

    public void setId(Integer id) {
        dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setName(String name) {
        dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setZones(List<ZoneShortJson> zones) {
        dirtyFields.add(Fields.zones);
        this.zones = zones;
    }

    public void setTestToneIsPlaying(boolean testToneIsPlaying) {
        dirtyFields.add(Fields.testToneIsPlaying);
        this.testToneIsPlaying = testToneIsPlaying;
    }
}
