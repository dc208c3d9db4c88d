/*
 * Reports the result of deleting one library entry; Lombok generates accessors, a builder and
 * copy-with methods, and null fields are left out of the JSON.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.enums.AamDeleteFileStatus;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.With;

@Data
@Builder
@With
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LibraryDeleteFileResultJson {

  String libPath;

  String absolutePath;

  /**
   * Written to JSON as isDirectory; being primitive it is never null, so it is always present.
   */
  @JsonProperty("isDirectory")
  boolean directory;

  AamDeleteFileStatus status;
}
