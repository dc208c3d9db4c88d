/*
 * Saves temporary records and finds them by owner through one mapper relation.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamTemporary;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamTemporaryDaoImpl implements AamTemporaryDao {

    private final DSConf dsConf;
    /**
     * With withNonInsertableNulls, null fields are left out of inserts, so their column defaults
     * apply.
     */
    private final Relation<AamTemporary> relation = new Relation<>(AamTemporary.class).withNonInsertableNulls();

    @Override
    public void save(AamTemporary aamTemporary) {
        relation.save(dsConf, aamTemporary);
    }

    @Override
    public List<AamTemporary> getByOwnerId(Integer ownerId) {
        // Matches the ownerid column. A null owner id fails inside Map.of before any query runs.
        return relation.loadManyByFields(dsConf, Map.of("ownerid", ownerId));
    }
}
