/*
 * Holds playlist settings and contents: the shuffle and repeat flags, the nested list of
 * PlaylistItemJson entries and a computed total duration. The setters for the three writable
 * properties add their Fields constant to dirtyFields, while totalDuration uses a plain Lombok
 * setter and is never tracked.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
public class PlaylistJson {

    /**
     * Primitive, like repeat, so both read false unless set; isDirtyField tells which of them were
     * actually sent.
     */
    @Schema(description = "When true play in random order regardless sequence")
    private boolean shuffle;

    @Schema(description = "When true start with first file after last one finished")
    private boolean repeat;

    @Schema(description = "Nested JSON of playlist items")
    private List<PlaylistItemJson> items;

    @Setter
    @Schema(description = "Duration of whole playlist in seconds", accessMode = Schema.AccessMode.READ_ONLY)
    private Double totalDuration;
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    public enum Fields {
        shuffle, repeat, items
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setShuffle(boolean shuffle) {
        dirtyFields.add(Fields.shuffle);
        this.shuffle = shuffle;
    }

    public void setRepeat(boolean repeat) {
        dirtyFields.add(Fields.repeat);
        this.repeat = repeat;
    }

    public void setItems(List<PlaylistItemJson> items) {
        dirtyFields.add(Fields.items);
        this.items = items;
    }
}
