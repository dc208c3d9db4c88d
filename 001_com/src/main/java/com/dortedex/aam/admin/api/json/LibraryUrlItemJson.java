/*
 * Reports a URL created for a library item. Null fields are left out of the JSON, and each setter
 * records its field in dirtyFields so callers can tell which values were set.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LibraryUrlItemJson {

  @Schema(description = "ID of the item in the library")
  Integer libItemId;

  @Schema(description = "Created URL")
  String url;

  /**
   * Excluded from JSON and from equals and hashCode; final, so the set cannot be replaced.
   */
  @JsonIgnore
  @EqualsAndHashCode.Exclude
  private final EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

  @JsonIgnore
  public boolean isDirtyField(Fields field) {
    return dirtyFields.contains(field);
  }

  public void setLibItemId(Integer libItemId) {
    this.dirtyFields.add(Fields.libItemId);
    this.libItemId = libItemId;
  }

  public void setUrl(String url) {
    this.dirtyFields.add(Fields.url);
    this.url = url;
  }

  public enum Fields {
    libItemId, url
  }
}
