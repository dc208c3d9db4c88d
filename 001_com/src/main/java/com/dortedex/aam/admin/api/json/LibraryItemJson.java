/*
 * Represents one library entry (file, folder or URL) with its audio metadata and the playlists
 * that contain it. Setters for the client-editable fields record each call in dirtyFields, so a
 * caller can apply only the fields actually supplied, as in a partial update. The class-level
 * @Setter still generates plain setters for containsDir, containsFiles and usedByPrePost, and
 * those calls are not tracked because Fields has no constants for them.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.validation.annotation.LibraryItemExists;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
public class LibraryItemJson {

  /**
   * Checked by the LibraryItemExists constraint with required set to false; the schema allows this
   * ID to be null.
   */
  @Schema(description = "ID of the library item (may be null)")
  @LibraryItemExists(required = false)
  Integer id;

  @Schema(description = "ID of the library")
  Integer libraryId;

  @Schema(description = "If the item is a URL (always false)")
  boolean url;

  @Schema(description = "If the item is a folder (only for disk content)")
  boolean folder;

  @Schema(description = "Flag wether the file is marked for deletion")
  boolean delete;

  @Schema(description = "Path of item within the library")
  String path;

  /**
   * A boxed Double, so an absent duration stays null rather than becoming 0.
   */
  @Schema(description = "Duration of the audio content in seconds")
  Double duration;

  @Schema(description = "Audio content metadata: artist")
  String artist;

  @Schema(description = "Audio content metadata: title")
  String title;

  @Schema(description = "Audio content metadata: album")
  String album;

  @Schema(description = "List of playlist ids in which contains this item")
  List<Integer> contentPlaylistIds;

  /**
   * Read-only in the API schema; its Lombok-generated setter does not mark a dirty field.
   */
  @Schema(description = "True if directory contains another directory", accessMode = Schema.AccessMode.READ_ONLY)
  boolean containsDir;

  @Schema(description = "True if directory contains audio files", accessMode = Schema.AccessMode.READ_ONLY)
  boolean containsFiles;

  @Schema(description = "True if file is used by any pre/post announcement", accessMode = Schema.AccessMode.READ_ONLY)
  boolean usedByPrePost;

  @JsonIgnore
  @EqualsAndHashCode.Exclude
  private final EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

  @JsonIgnore
  public boolean isDirtyField(Fields field) {
    return dirtyFields.contains(field);
  }

  public void setId(Integer id) {
    this.dirtyFields.add(Fields.id);
    this.id = id;
  }

  public void setLibraryId(Integer libraryId) {
    this.dirtyFields.add(Fields.libraryId);
    this.libraryId = libraryId;
  }

  public void setUrl(boolean url) {
    this.dirtyFields.add(Fields.url);
    this.url = url;
  }

  public void setFolder(boolean folder) {
    this.dirtyFields.add(Fields.folder);
    this.folder = folder;
  }

  public void setPath(String path) {
    this.dirtyFields.add(Fields.path);
    this.path = path;
  }

  public void setDuration(Double duration) {
    this.dirtyFields.add(Fields.duration);
    this.duration = duration;
  }

  public void setArtist(String artist) {
    this.dirtyFields.add(Fields.artist);
    this.artist = artist;
  }

  public void setTitle(String title) {
    this.dirtyFields.add(Fields.title);
    this.title = title;
  }

  public void setAlbum(String album) {
    this.dirtyFields.add(Fields.album);
    this.album = album;
  }

  /**
   * Marks the constant contentPlaylistsIds, not contentPlaylistIds, so isDirtyField queries must
   * use that spelling.
   */
  public void setContentPlaylistIds(List<Integer> contentPlaylistIds) {
    this.dirtyFields.add(Fields.contentPlaylistsIds);
    this.contentPlaylistIds = contentPlaylistIds;
  }

  public void setDelete(boolean delete) {
    this.dirtyFields.add(Fields.delete);
    this.delete = delete;
  }

  /**
   * One constant per tracked setter; the three read-only flags have none.
   */
  public enum Fields {
    id, libraryId, url, folder, path, duration, artist, title, album, contentPlaylistsIds, delete
  }
}
