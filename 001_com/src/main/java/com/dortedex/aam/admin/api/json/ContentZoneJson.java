/*
 * Describes a content zone by its type, id, name, enabled flag and assigned physical zone ids. It
 * records in dirtyFields each property whose setter has run, so a value sent as null differs from
 * one never sent.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.Set;

import lombok.Getter;

@Getter
public class ContentZoneJson {
    @Schema(description = "Type of the zone", example = "CONTENT")
    NetspkEAamZoneType type = NetspkEAamZoneType.CONTENT;

    @Schema(description = "ID of the zone(read-only)", example = "1")
    String id;

    @Schema(description = "Name of the zone", example = "My zone")
    String name;

    @Schema(description = "Flag, if the zone is enabled. Possible values: true, false, null", example = "true")
    Boolean enabled;

    @Schema(description = "IDs of the assigned physical zones", example = "[3,4,7]")
    Set<String> physicalZoneIds;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    /**
     * The constant names match the property names one to one, so Fields.name stands for the name
     * property.
     */
    public enum Fields {
        type,
        id,
        name,
        enabled,
        physicalZoneIds
    }

    public void setType(NetspkEAamZoneType type) {
        dirtyFields.add(Fields.type);
        this.type = type;
    }

    public void setId(String id) {
        dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setName(String name) {
        dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setEnabled(Boolean enabled) {
        dirtyFields.add(Fields.enabled);
        this.enabled = enabled;
    }

    public void setPhysicalZoneIds(Set<String> physicalZoneIds) {
        dirtyFields.add(Fields.physicalZoneIds);
        this.physicalZoneIds = physicalZoneIds;
    }
}
