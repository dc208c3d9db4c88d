package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.LibraryFolderJson;

import java.util.List;

public interface LibraryService {

    List<LibraryFolderJson> listLibraries();
}
