/*
 * Describes a full playlist entry: the id of the playlist-file relation, descriptive file
 * metadata, the library file and library ids, and a result status. Most setters add their Fields
 * constant to dirtyFields before assigning, so isDirtyField reports which properties were
 * supplied. The exception is libraryId, which is handled by a plain Lombok setter.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.enums.AamResultStatus;
import com.dortedex.aam.admin.enums.AamResultStatusDeserializer;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;
import lombok.Setter;

@Getter
public class PlaylistItemJson {

    @Schema(example = "2", description = "Id of relation between playlist and file")
    private Integer id;
    /**
     * A primitive boolean flag rather than the URL text, and it reads false when never set.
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
    private Integer fileId;
    /**
     * libraryId has no Fields constant, and its Lombok setter does not touch dirtyFields, so
     * setting it is never reported by isDirtyField.
     */
    @Setter
    @Schema(example = "1", description = "Id of library", accessMode = Schema.AccessMode.READ_ONLY)
    private Integer libraryId;
    /**
     * Jackson hands the reading of this property to AamResultStatusDeserializer instead of its
     * default enum handling, and setStatus still marks the property dirty when the result is
     * stored.
     */
    @JsonDeserialize(using = AamResultStatusDeserializer.class)
    @Schema(example = "OK", description = "Status of the library item")
    private AamResultStatus status;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    /**
     * Covers every property except libraryId, matching exactly the setters that call
     * dirtyFields.add.
     */
    public enum Fields {
        id, url, path, duration, artist, title, album, fileId, status
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setId(Integer id) {
        dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setUrl(boolean url) {
        dirtyFields.add(Fields.url);
        this.url = url;
    }

    public void setPath(String path) {
        dirtyFields.add(Fields.path);
        this.path = path;
    }

    public void setDuration(Double duration) {
        dirtyFields.add(Fields.duration);
        this.duration = duration;
    }

    public void setArtist(String artist) {
        dirtyFields.add(Fields.artist);
        this.artist = artist;
    }

    public void setTitle(String title) {
        dirtyFields.add(Fields.title);
        this.title = title;
    }

    public void setAlbum(String album) {
        dirtyFields.add(Fields.album);
        this.album = album;
    }

    public void setFileId(Integer fileId) {
        dirtyFields.add(Fields.fileId);
        this.fileId = fileId;
    }

    public void setStatus(AamResultStatus status) {
        dirtyFields.add(Fields.status);
        this.status = status;
    }
}
