/*
 * Implements AamPgAnnBindDao with one shared Relation, addressing rows by the type, ownertype and
 * ownerid columns for lookup and deletion.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamPgAnnBind;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Repository;

@Slf4j
@Repository
public class AamPgAnnBindDaoImpl implements AamPgAnnBindDao {

    private final DSConf dsConf;

    public AamPgAnnBindDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    private Relation<AamPgAnnBind> relation = new Relation<>(AamPgAnnBind.class)
            .withNonInsertableNulls();

    @Override
    public int create(AamPgAnnBind aamPgAnnBind) {
        relation.save(dsConf, aamPgAnnBind);
        // Returns the id held by the object after save, so it depends on save filling in the id of
        // a new row.
        return aamPgAnnBind.getId();
    }

    @Override
    public void deleteByFields(int type, int ownerType, int ownerId) {
        // Removes every row matching all three values, not only the first.
        relation.deleteManyByFields(dsConf, Map.of("type", type, "ownertype", ownerType, "ownerid", ownerId));
    }

    @Override
    public Optional<AamPgAnnBind> getByFields(int type, int ownerType, int ownerId) {
        // Map keys match the lowercase column names used in the where clause.
        return relation.selectOneOpt(dsConf,
                "where type=:type and ownertype=:ownertype and ownerid=:ownerid",
                Map.of("type", type, "ownertype", ownerType, "ownerid", ownerId));
    }

    @Override
    public void update(AamPgAnnBind aamPgAnnBind) {
        relation.save(dsConf, aamPgAnnBind);
    }


}
