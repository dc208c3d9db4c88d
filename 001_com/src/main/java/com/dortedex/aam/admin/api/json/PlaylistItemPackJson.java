/*
 * Describes a request to insert a batch of library items into a playlist after a given item, with
 * setters that record each supplied property in dirtyFields.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

import lombok.Getter;

@Getter
public class PlaylistItemPackJson {

    /**
     * Left out of serialized output when null; on input, isDirtyField(predecessor) tells an
     * explicit null from an absent key.
     */
    @Schema(example = "124", description = "Playlist id of item behind which the items should be added. Null means to add at the beginning.")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer predecessor;

    @Schema(description = "Id of item as stored in library")
    private List<PlaylistItemBitJson> playlistItems;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    public enum Fields {
        predecessor, playlistItems
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setPredecessor(Integer predecessor) {
        dirtyFields.add(Fields.predecessor);
        this.predecessor = predecessor;
    }
    public void setPlaylistItems(List<PlaylistItemBitJson> playlistItems) {
        dirtyFields.add(Fields.playlistItems);
        this.playlistItems = playlistItems;
    }
}
