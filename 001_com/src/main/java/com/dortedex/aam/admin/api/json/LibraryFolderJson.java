/*
 * Holds a single folder path, with a Lombok-generated getter and setter.
 */
package com.dortedex.aam.admin.api.json;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LibraryFolderJson {
  String path;
}
