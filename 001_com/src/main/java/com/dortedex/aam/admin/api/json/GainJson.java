/*
 * Holds a gain value with its bounds and mute state. Each setter records its field in dirtyFields
 * before storing the value, so isDirtyField tells which properties were set, including those set
 * to null.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import java.util.EnumSet;

import lombok.Getter;

@Getter
public class GainJson {

    public void setCurrentGain(Integer currentGain) {
        this.dirtyFields.add(Fields.currentGain);
        this.currentGain = currentGain;
    }

    public void setMinGain(Integer minGain) {
        this.dirtyFields.add(Fields.minGain);
        this.minGain = minGain;
    }

    public void setMaxGain(Integer maxGain) {
        this.dirtyFields.add(Fields.maxGain);
        this.maxGain = maxGain;
    }

    public void setMute(NetspkEAamDefaultBool mute) {
        this.dirtyFields.add(Fields.mute);
        this.mute = mute;
    }

    public enum Fields {
        currentGain, minGain, maxGain, mute
    }

    /**
     * Declared after the setters but initialised at construction, so it exists before any setter
     * runs.
     */
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    private Integer currentGain;
    /**
     * Only minGain and maxGain carry NON_NULL, so they are left out of serialised output when
     * null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer minGain;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer maxGain;
    private NetspkEAamDefaultBool mute;

}
