/*
 * Request body listing library paths to delete and a forced flag. Each hand-written setter also
 * records its field in dirtyFields, so callers can tell a value the client sent from a default,
 * such as forced staying false when the client omits it.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class LibraryDeleteFilesJson {

  @Schema(description = "Array of files/directories paths to delete")
  List<String> libPaths;

  @Schema(description = "If files attached to playlists should be also deleted")
  boolean forced;

  /**
   * Kept out of JSON and out of equality, so two requests with the same values compare equal
   * whichever setters ran.
   */
  @JsonIgnore
  @EqualsAndHashCode.Exclude
  private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

  @JsonIgnore
  public boolean isDirtyField(Fields field) {
    return dirtyFields.contains(field);
  }

  public void setLibPaths(List<String> libPaths) {
    this.dirtyFields.add(Fields.libPaths);
    this.libPaths = libPaths;
  }

  public void setForced(boolean forced) {
    this.dirtyFields.add(Fields.forced);
    this.forced = forced;
  }

  public enum Fields {
    libPaths, forced
  }
}
