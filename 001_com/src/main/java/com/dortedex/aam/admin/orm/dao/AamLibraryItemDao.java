/*
 * Declares storage access for library items: saving, loading, counting, deleting and truncating
 * them. It also finds a library's files by path list, by directory or by a general filter, and
 * maps file ids to the playlists that use them.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamLibraryItem;
import com.dortedex.aam.admin.util.ObjectFilter;

import java.util.List;
import java.util.Map;

public interface AamLibraryItemDao {

    void save(AamLibraryItem aamLibraryItem);

    List<AamLibraryItem> getAll();

    long getCountAll();

    AamLibraryItem findById(Integer id);

    List<AamLibraryItem> findFilesByLibIdAndPaths(int libId, List<String> paths);

    List<AamLibraryItem> findFilesByLibIdAndDirectory(int libId, String dir);

    void delete(int id);

    void truncate();

    List<AamLibraryItem> findByFilter(ObjectFilter filter);

    AamLibraryItem findItemWithLibraryById(Integer itemId);

    Map<Integer, List<Integer>> getPlayListIdsByFileIds(List<Integer> fileIds);

    Map<String, Integer> getLibFilesMap(int libId);
}
