/*
 * References a playlist item with only the item id and the library file id, and serves as the
 * element type of the list in PlaylistItemPackJson. Its setters record each property in
 * dirtyFields, so isDirtyField shows which of the two was supplied.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

@Getter
public class PlaylistItemBitJson {

    @Schema(description = "Id of playlist item")
    private Integer id;

    @Schema(example = "1", description = "Id of file as stored in library")
    private Integer libraryItemId;

    @JsonIgnore
    private final EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    public enum Fields {
        id, libraryItemId
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setId(Integer id) {
        dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setLibraryItemId(Integer libraryItemId) {
        dirtyFields.add(Fields.libraryItemId);
        this.libraryItemId = libraryItemId;
    }
}
