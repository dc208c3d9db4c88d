/*
 * Carries the volume settings for one category, both their own values and the aggregated "Agg"
 * values, and tracks which ones a caller set. Each explicit setter adds its constant from Fields
 * to dirtyFields before storing the value. isDirtyField then lets a reader apply only the fields
 * that were set, and an explicit null counts as set. The dirty set is left out of JSON and out of
 * equals/hashCode, so comparisons look only at the ten values.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class CategoryVolumeJson {

    @Schema(description = "Current gain offset (-9600 .. 9600)")
    Integer currentGainOffset;

    @Schema(description = "Default gain offset (-9600 .. 9600)")
    Integer defaultGainOffset;

    @Schema(description = "Minimal gain(-9600 .. 0) or NULL")
    Integer minGain;

    @Schema(description = "Maximal gain(-9600 .. 0) or NULL")
    Integer maxGain;

    @Schema(description = "Mute value: TRUE | FALSE | DEFAULT")
    NetspkEAamDefaultBool muted;

    @Schema(description = "Current gain offset aggregated (-9600 .. 9600)")
    Integer currentGainOffsetAgg;

    @Schema(description = "Default gain offset aggregated (-9600 .. 9600)")
    Integer defaultGainOffsetAgg;

    @Schema(description = "Minimal gain aggregated (-9600 .. 0)")
    Integer minGainAgg;

    @Schema(description = "Maximal gain aggregated (-9600 .. 0)")
    Integer maxGainAgg;

    @Schema(description = "Aggregated mute value: TRUE | FALSE string or null for the site")
    NetspkEAamDefaultBool mutedAgg;

    /**
     * Excluded from equality, so two objects with the same values compare equal even if different
     * setters were called on them. For example, one built with setMuted(null) equals a fresh
     * instance.
     */
    @JsonIgnore
    @EqualsAndHashCode.Exclude
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    /**
     * Returns true once the matching setter has been called, regardless of the value passed. For
     * example, after setMinGain(null) only Fields.minGain is reported dirty.
     */
    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    /**
     * Has one constant per value field, with the same name. Adding a field needs both a constant
     * here and a setter that records it, or its changes go untracked.
     */
    public enum Fields {
        currentGainOffset,
        defaultGainOffset,
        minGain,
        maxGain,
        muted,
        currentGainOffsetAgg,
        defaultGainOffsetAgg,
        minGainAgg,
        maxGainAgg,
        mutedAgg
    }

    /**
     * Records the field as dirty even when the new value equals the old one. No range check is
     * done here, so values outside -9600 .. 9600 are stored as given.
     */
    public void setCurrentGainOffset(Integer currentGainOffset) {
        dirtyFields.add(Fields.currentGainOffset);
        this.currentGainOffset = currentGainOffset;
    }

    public void setDefaultGainOffset(Integer defaultGainOffset) {
        dirtyFields.add(Fields.defaultGainOffset);
        this.defaultGainOffset = defaultGainOffset;
    }

    public void setMinGain(Integer minGain) {
        dirtyFields.add(Fields.minGain);
        this.minGain = minGain;
    }

    public void setMaxGain(Integer maxGain) {
        dirtyFields.add(Fields.maxGain);
        this.maxGain = maxGain;
    }

    /**
     * DEFAULT is a value distinct from null: both mark the field dirty, but they are stored as
     * different values.
     */
    public void setMuted(NetspkEAamDefaultBool muted) {
        dirtyFields.add(Fields.muted);
        this.muted = muted;
    }

    public void setCurrentGainOffsetAgg(Integer currentGainOffsetAgg) {
        dirtyFields.add(Fields.currentGainOffsetAgg);
        this.currentGainOffsetAgg = currentGainOffsetAgg;
    }

    public void setDefaultGainOffsetAgg(Integer defaultGainOffsetAgg) {
        dirtyFields.add(Fields.defaultGainOffsetAgg);
        this.defaultGainOffsetAgg = defaultGainOffsetAgg;
    }

    public void setMinGainAgg(Integer minGainAgg) {
        dirtyFields.add(Fields.minGainAgg);
        this.minGainAgg = minGainAgg;
    }

    public void setMaxGainAgg(Integer maxGainAgg) {
        dirtyFields.add(Fields.maxGainAgg);
        this.maxGainAgg = maxGainAgg;
    }

    /**
     * For instance, a body holding only mutedAgg leaves every other field null and not dirty, so
     * only mutedAgg is applied.
     */
    public void setMutedAgg(NetspkEAamDefaultBool mutedAgg) {
        dirtyFields.add(Fields.mutedAgg);
        this.mutedAgg = mutedAgg;
    }

}
