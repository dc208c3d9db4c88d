/*
 * Carries a partial accessory update from JSON and records which properties the request actually
 * set. Each setter adds its Fields constant to dirtyFields before storing the value. Because
 * Jackson calls a setter for every key present in the body, a property sent as explicit null is
 * marked dirty, while an absent one is not. isDirtyField answers from that set.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.accessories;

import com.dortedex.aam.admin.validation.annotation.ZoneExists;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

/**
 * This class is used for incoming update data. It allows to distinguish
 * between the field doesn't exist or is 'null'
 */
public class AccessoryUpdateData {
    /**
     * Jackson ignores this field, so it is never read from or written to JSON. It starts empty, so
     * a new instance has nothing marked dirty.
     */
    @JsonIgnore
    @Getter
    private final EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    /**
     * When this object is serialized, a null name is left out of the output.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Getter
    @Schema(example = "Tessa Morvin", description = "Name of accessory")
    private String name;

    @Getter
    @ZoneExists(required = false, types = {NetspkEAamZoneType.VOLUME})
    @Schema(description = "Assigned volume control")
    private Integer volumeControlId;

    @Getter
    @ZoneExists(required = false, types = {NetspkEAamZoneType.CONTENT})
    @Schema(description = "Assigned destination")
    private Integer destinationId;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Getter
    @Schema(example = "true", description = "Accessory enabled/disabled")
    private Boolean enabled;

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setName(String name) {
        this.dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setVolumeControlId(Integer volumeControlId) {
        this.dirtyFields.add(Fields.volumeControlId);
        this.volumeControlId = volumeControlId;
    }

    public void setDestinationId(Integer destinationId) {
        this.dirtyFields.add(Fields.destinationId);
        this.destinationId = destinationId;
    }

    public void setEnabled(Boolean enabled) {
        this.dirtyFields.add(Fields.enabled);
        this.enabled = enabled;
    }

    /**
     * The constant names mirror the field names exactly. Renaming a field without renaming its
     * constant leaves the two out of step.
     */
    public enum Fields {
        name,
        volumeControlId,
        destinationId,
        enabled,
    }
}
