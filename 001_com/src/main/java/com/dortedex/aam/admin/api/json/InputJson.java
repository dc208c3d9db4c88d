/*
 * Describes an input by its type and whether microphone power is available. Each setter records
 * its field, so a caller can tell which values were given.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamInputType;

import java.util.EnumSet;

import lombok.Getter;

@Getter
public class InputJson {

    private NetspkEAamInputType name;
    /**
     * Boxed, so the value can be null; isDirtyField tells an explicit null apart from an omitted
     * value.
     */
    private Boolean micPowerAvailable;
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);
    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setName(NetspkEAamInputType name) {
        dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setMicPowerAvailable(Boolean micPowerAvailable) {
        dirtyFields.add(Fields.micPowerAvailable);
        this.micPowerAvailable = micPowerAvailable;
    }

    public enum Fields {
        name,
        micPowerAvailable,
        ;
    }
}
