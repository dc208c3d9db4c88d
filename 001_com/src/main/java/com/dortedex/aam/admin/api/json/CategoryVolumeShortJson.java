/*
 * Carries a category's gain offset and mute state. It records in dirtyFields which setters have
 * run, so a caller can tell a field that was set, even to null, from one that was never set.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

public class CategoryVolumeShortJson {

    @Schema(description = "Gain offset (-9600 .. 0)", example = "-100")
    @Getter
    private Integer gainOffset;

    @Schema(description = "Return whether category is muted, possible values: DEFAULT, FALSE, TRUE", example = "FALSE")
    @Getter
    private NetspkEAamDefaultBool muted;

    @JsonIgnore
    @Getter
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public enum Fields {
        gainOffset,
        muted
    }

    public void setGainOffset(Integer gainOffset) {
        dirtyFields.add(Fields.gainOffset);
        this.gainOffset = gainOffset;
    }

    public void setMuted(NetspkEAamDefaultBool muted) {
        dirtyFields.add(Fields.muted);
        this.muted = muted;
    }
}
