/*
 * Declares access to playlist items: loading, saving and deleting them, deleting every item of a
 * file, adding an item under a prop id, listing a playlist's items, and finding which playlists
 * use a file.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamPlaylistItem;

import java.util.List;

public interface AamPlaylistItemDao {

    AamPlaylistItem getItem(Integer itemId);

    void saveItem(AamPlaylistItem aamPlaylistItem);

    void deleteItem(AamPlaylistItem aamPlaylistItem);

    void deleteByFileId(Integer fileId);

    void deleteItem(int aamPlaylistItemId);

    AamPlaylistItem addItem(Integer propid, AamPlaylistItem aamPlaylistItem);

    List<AamPlaylistItem> getPlaylistItems(int playlistId);

    List<Integer> getPlaylistIdsByFileId(Integer fileId);
}
