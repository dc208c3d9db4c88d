/*
 * Reads and writes AamPlaylistItem rows. A static relation joins each item to its library item
 * under alias ali and serves reads and some deletes, while most writes use join-free relations
 * built per call. getPlaylistItems returns one playlist's items in sequence order, and
 * getPlaylistIdsByFileId maps the items that use a file to their playlist ids.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.base.AamPlaylistItemBase;
import com.dortedex.aam.admin.db.model.sub.AamLibraryItem;
import com.dortedex.aam.admin.db.model.sub.AamPlaylistItem;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToOnePrim;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AamPlaylistItemDaoImpl implements AamPlaylistItemDao {
    /**
     * Set by Spring field injection after construction rather than through the constructor.
     */
    @Autowired
    private DSConf dsConf;
    /**
     * Shared by loads and by deletes by entity or by fileid; the api and ali aliases match the SQL
     * in getPlaylistItems.
     */
    private static final Relation<AamPlaylistItem> RELATION = new Relation<AamPlaylistItem>(AamPlaylistItem.class)
            .withAlias("api").withJoins(new ToOnePrim<>(AamLibraryItem.class).withAlias("ali"));

    @Override
    public AamPlaylistItem getItem(Integer itemId) {
        return RELATION.loadOneById(dsConf,itemId);
    }

    @Override
    public void saveItem(AamPlaylistItem aamPlaylistItem) {
        // Saves through a relation that lacks the library-item join.
        var relation = new Relation<AamPlaylistItem>(AamPlaylistItem.class).withAlias("api");
        relation.save(dsConf,aamPlaylistItem);
    }

    @Override
    public void deleteItem(AamPlaylistItem aamPlaylistItem) {
        RELATION.delete(dsConf, aamPlaylistItem);
    }


    @Override
    public void deleteByFileId(Integer fileId) {
        RELATION.deleteManyByFields(dsConf, Map.of("fileid", fileId));
    }
    @Override
    public void deleteItem(int aamPlaylistItemId) {
        Relation<AamPlaylistItem> relation = new Relation<>(AamPlaylistItem.class);
        relation.deleteOneById(dsConf, aamPlaylistItemId);
    }

    @Override
    public AamPlaylistItem addItem(Integer propid, AamPlaylistItem aamPlaylistItem) {
        Relation<AamPlaylistItem> relation= new Relation<>(AamPlaylistItem.class);
        relation.save(dsConf,aamPlaylistItem);
        return aamPlaylistItem;
    }

    @Override
    public List<AamPlaylistItem> getPlaylistItems(int playlistId) {
        // The left join keeps items whose fileid has no library row; rows are ordered by the
        // sequence column.
        return RELATION.selectMany(dsConf, "left join aam_library_item ali on api.fileid=ali.id where " +
                        "api.playlistid=:playlistId order by api.sequence", Map.of("playlistId", playlistId));
    }

    @Override
    public List<Integer> getPlaylistIdsByFileId(Integer fileId) {
        var relation = new Relation<AamPlaylistItem>(AamPlaylistItem.class);
        // Yields one playlist id per matching item, so a file used twice in one playlist gives
        // that id twice; the list is empty when the file is unused.
        return relation.selectMany(dsConf, "where fileid=:fileId", Map.of("fileId", fileId)).stream()
           .map(AamPlaylistItemBase::getPlaylistid).toList();
    }
}
