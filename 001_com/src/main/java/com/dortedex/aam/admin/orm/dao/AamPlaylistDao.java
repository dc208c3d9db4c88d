/*
 * Declares saving a playlist and deleting one by its id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamPlaylist;

public interface AamPlaylistDao {

    void save(AamPlaylist aamPlaylist);

    void delete(Integer playlistId);
}
