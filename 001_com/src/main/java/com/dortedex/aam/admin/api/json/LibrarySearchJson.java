/*
 * Search request naming a starting library path, a substring pattern, case handling and a depth
 * limit. Each setter marks its field in dirtyFields, so callers can tell supplied values from Java
 * defaults.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.hibernate.validator.constraints.Range;

@Getter
@EqualsAndHashCode
public class LibrarySearchJson {

  @Schema(description = "Path in library to start search")
  String libraryPath;

  @Schema(description = "Pattern (substring) to search")
  String pattern;

  /**
   * Stays false when the client omits it, and isDirtyField then reports false for ignoreCase.
   */
  @Schema(description = "If the pattern matching should case insensitive")
  boolean ignoreCase;

  /**
   * The 1 to 10 range is enforced only when bean validation runs on this object; an omitted
   * maxDepth stays 0, outside the range, and isDirtyField(maxDepth) reports false.
   */
  @Schema(description = "Max depth of traversal on the directory tree")
  @Range(min = 1,max = 10)
  int maxDepth;

  @JsonIgnore
  @EqualsAndHashCode.Exclude
  private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

  @JsonIgnore
  public boolean isDirtyField(Fields field) {
    return dirtyFields.contains(field);
  }

  public void setLibraryPath(String libraryPath) {
    this.dirtyFields.add(Fields.libraryPath);
    this.libraryPath = libraryPath;
  }

  public void setPattern(String pattern) {
    this.dirtyFields.add(Fields.pattern);
    this.pattern = pattern;
  }

  public void setIgnoreCase(boolean ignoreCase) {
    this.dirtyFields.add(Fields.ignoreCase);
    this.ignoreCase = ignoreCase;
  }

  public void setMaxDepth(int maxDepth) {
    this.dirtyFields.add(Fields.maxDepth);
    this.maxDepth = maxDepth;
  }

  public enum Fields {
    libraryPath, pattern, ignoreCase, maxDepth
  }

}
