/*
 * Implements playlist storage with one mapper relation over the playlist entity and the injected
 * data source configuration. Both are held as final fields for the life of the component, and each
 * method passes the configuration to the relation.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamPlaylist;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamPlaylistDaoImpl implements AamPlaylistDao {

    private final DSConf dsConf;
    /**
     * One relation built when the component is created and shared by save and delete.
     */
    private final Relation<AamPlaylist> relation = new Relation<>(AamPlaylist.class);

    @Override
    public void save(AamPlaylist aamPlaylist) {
        relation.save(dsConf, aamPlaylist);
    }

    /**
     * Deletes the playlist row only. Callers delete it before its items, so the items' foreign key
     * must cascade or be absent.
     */
    @Override
    public void delete(Integer playlistId) {
        relation.deleteOneById(dsConf, playlistId);
    }
}
