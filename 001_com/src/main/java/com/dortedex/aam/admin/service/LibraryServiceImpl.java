package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.LibraryFolderJson;
import com.dortedex.aam.admin.orm.dao.AamLibraryDao;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class LibraryServiceImpl implements LibraryService {

    private final AamLibraryDao aamLibraryDao;

    /**
     * The root folder of each library.
     */
    @Override
    public List<LibraryFolderJson> listLibraries() {
        return aamLibraryDao.findAll().stream().map(library -> {
            LibraryFolderJson json = new LibraryFolderJson();
            json.setPath(library.getRootpath());
            return json;
        }).toList();
    }
}
