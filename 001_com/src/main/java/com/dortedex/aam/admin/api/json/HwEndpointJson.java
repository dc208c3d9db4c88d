/*
 * Wraps a list of hardware bindings and records whether setHws was called, so a caller can tell an
 * omitted list from a sent one.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import lombok.Getter;

@Getter
public class HwEndpointJson {

    /**
     * Package-private and initialised to an empty list, so the getter returns an empty list rather
     * than null until setHws replaces it.
     */
    List<MediaHwBindJson> hws = new ArrayList<MediaHwBindJson>();

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);
    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setHws(List<MediaHwBindJson> hws) {
        dirtyFields.add(Fields.hws);
        this.hws = hws;
    }

    public enum Fields {
        hws,
        ;
    }
}
