/*
 * Names one library item to be placed in a playlist, with dirty-field tracking: each setter flags
 * its field in an EnumSet that isDirtyField later queries.
 */
package com.dortedex.aam.admin.publicapi.source;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

@Getter
public class PlaylistItemBitJson {
	private String id;

	@Schema(example = "1", description = "Id of file as stored in library")
	private String libraryItemId;

	//----- dirty fields
	@JsonIgnore
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(PlaylistItemBitJson.Fields.class);
	public enum Fields {id, libraryItemId}

	@JsonIgnore
	public boolean isDirtyField(Fields name) {
		return dirtyFields.contains(name);
	}
	public void setId(String id) {this.dirtyFields.add(Fields.id); this.id = id;}
	/**
	 * Stores the argument into libraryItemId and flags that field, whatever the parameter is
	 * called.
	 */
	public void setLibraryItemId(String fileId) {this.dirtyFields.add(Fields.libraryItemId); this.libraryItemId = fileId;}
}
