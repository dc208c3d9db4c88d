/*
 * Requests insertion of a batch of library items into a playlist after a given predecessor item.
 * Setters flag each field in dirtyFields, so a caller can see whether predecessor was sent as null
 * or left out.
 */
package com.dortedex.aam.admin.publicapi.source;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

import lombok.Getter;

@Getter
public class PlaylistItemPackJson {
	/**
	 * NON_NULL drops predecessor from serialized output when it is null, instead of writing a null
	 * entry.
	 */
	@Schema(example = "124", description = "Playlist id of item behind which the items should be added. Null means to add at the beginning.")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String predecessor;

	@Schema(description = "Id of item as stored in library")
	private List<PlaylistItemBitJson> playlistItems;

	//----- dirty fields
	@JsonIgnore
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(PlaylistItemPackJson.Fields.class);
	public enum Fields {predecessor, playlistItems}

	@JsonIgnore
	public boolean isDirtyField(Fields name) {
		return dirtyFields.contains(name);
	}
	public void setPredecessor(String predecessor) {this.dirtyFields.add(Fields.predecessor); this.predecessor = predecessor;}
	public void setPlaylistItems(List<PlaylistItemBitJson> playlistItems) {this.dirtyFields.add(Fields.playlistItems); this.playlistItems = playlistItems;}
}
