/*
 * Saves text source rows through one mapper relation that leaves null fields out of inserts, so
 * those columns take their database defaults.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamTextSource;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamTextSourceDaoImpl implements AamTextSourceDao {

    private final DSConf dsConf;
    private final Relation<AamTextSource> relation = new Relation<>(AamTextSource.class).withNonInsertableNulls();

    @Override
    public void save(AamTextSource aamTextSource) {
        relation.save(dsConf, aamTextSource);
    }
}
