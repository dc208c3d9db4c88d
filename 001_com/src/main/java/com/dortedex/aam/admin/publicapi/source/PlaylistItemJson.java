/*
 * Represents one playlist entry: the relation id, descriptive data about the file such as path,
 * duration and tags, the library file id and a status. Every setter adds its field's constant to
 * dirtyFields and then assigns the value. After Jackson fills the object through these setters,
 * isDirtyField tells which properties the input carried. Nothing in the class clears the flags.
 */
package com.dortedex.aam.admin.publicapi.source;

import com.dortedex.aam.admin.enums.AamResultStatus;
import com.dortedex.aam.admin.enums.AamResultStatusDeserializer;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

@Getter
public class PlaylistItemJson {
	@Schema(example = "2", description = "Id of relation between playlist and file")
	private String id;
	/**
	 * A primitive, so an unset url reads false; only isDirtyField(Fields.url) distinguishes that
	 * from an explicit false.
	 */
	@Schema(example = "true", description = "Read only URL")
	private boolean url;
	@Schema(example = "/part1/part2", description = "Read only path")
	private String path;
	@Schema(example = "123.0", description = "Read only duration in seconds")
	private Double duration;
	@Schema(example = "artist1", description = "Read only artist")
	private String artist;
	@Schema(example = "title1", description = "Read only title")
	private String title;
	@Schema(example = "album1", description = "Read only album")
	private String album;

	@Schema(example = "1", description = "Id of file as stored in library")
	private String fileId;

	/**
	 * Incoming status text is converted by the named custom deserializer rather than Jackson's
	 * default enum handling.
	 */
	@JsonDeserialize(using = AamResultStatusDeserializer.class)
	@Schema(example = "OK", description = "Status of the library item")
	private AamResultStatus status;

	//----- dirty fields
	@JsonIgnore
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(PlaylistItemJson.Fields.class);
	public enum Fields {id, url, path, duration, artist, title, album, fileId, status}

	@JsonIgnore
	public boolean isDirtyField(Fields name) {
		return dirtyFields.contains(name);
	}
	public void setId(String id) {this.dirtyFields.add(Fields.id); this.id = id;}
	public void setUrl(boolean url) {this.dirtyFields.add(Fields.url); this.url = url;}
	public void setPath(String path) {this.dirtyFields.add(Fields.path); this.path = path;}
	public void setDuration(Double duration) {this.dirtyFields.add(Fields.duration); this.duration = duration;}
	public void setArtist(String artist) {this.dirtyFields.add(Fields.artist); this.artist = artist;}
	public void setTitle(String title) {this.dirtyFields.add(Fields.title); this.title = title;}
	public void setAlbum(String album) {this.dirtyFields.add(Fields.album); this.album = album;}
	public void setFileId(String fileId) {this.dirtyFields.add(Fields.fileId); this.fileId = fileId;}
	/**
	 * Setting a field twice still leaves a single flag, since an EnumSet holds each constant at
	 * most once.
	 */
	public void setStatus(AamResultStatus status) {this.dirtyFields.add(Fields.status); this.status = status;}
}
