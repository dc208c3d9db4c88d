/*
 * Persists AamPgAnnItem records through one shared nnmapper relation. Both create and update go
 * through save, and reads either filter on the pgannid column or load every row.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamPgAnnItem;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Repository;

@Slf4j
@Repository
public class AamPgAnnItemDaoImpl implements AamPgAnnItemDao{
    private final DSConf dsConf;

    public AamPgAnnItemDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    /**
     * The withNonInsertableNulls setting applies to both create and update, since both call save
     * on this one relation.
     */
    private Relation<AamPgAnnItem> relation = new Relation<>(AamPgAnnItem.class)
            .withNonInsertableNulls();

    @Override
    public int create(AamPgAnnItem aamPgAnnItem) {
        relation.save(dsConf, aamPgAnnItem);
        // The id is read from the object after save, so it reflects what save set on it.
        return aamPgAnnItem.getId();
    }

    @Override
    public List<AamPgAnnItem> getByAnnId(int annId) {
        // Filters on pgannid, the same column the joins in AamPgAnnDaoImpl use to link items to
        // their annotation.
        return relation.selectMany(dsConf, "where pgannid=:pgannid", Map.of("pgannid", annId));
    }

    @Override
    public List<AamPgAnnItem> getAll() {
        return relation.loadManyAll(dsConf);
    }

    @Override
    public void update(AamPgAnnItem aamPgAnnItem) {
        relation.save(dsConf, aamPgAnnItem);
    }
}
