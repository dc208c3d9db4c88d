/*
 * Holds the playlist's play-mode flags and its nested item list, tracking which of the three
 * properties were assigned through their setters.
 */
package com.dortedex.aam.admin.publicapi.source;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

import lombok.Getter;

@Getter
public class PlaylistJson {
	/**
	 * shuffle and repeat are primitives that default to false, so the dirty flags are the only way
	 * to know whether a value was supplied.
	 */
	@Schema(description = "When true play in random order regardless sequence")
	private boolean shuffle;
	@Schema(description = "When true start with first file after last one finished")
	private boolean repeat;
	@Schema(description = "Nested JSON of playlist items")
	private List<PlaylistItemJson> items;

	//----- dirty fields
	@JsonIgnore
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);
	public enum Fields {shuffle, repeat, items}

	@JsonIgnore
	public boolean isDirtyField(Fields name) {
		return dirtyFields.contains(name);
	}
	public void setShuffle(boolean shuffle) {this.dirtyFields.add(Fields.shuffle); this.shuffle = shuffle;}
	public void setRepeat(boolean repeat) {this.dirtyFields.add(Fields.repeat); this.repeat = repeat;}
	/**
	 * Stores the given list reference; items stays null until set.
	 */
	public void setItems(List<PlaylistItemJson> items) {this.dirtyFields.add(Fields.items); this.items = items;}
}
