/*
 * Serves inputs through a single mapper relation on the injected DSConf. Loads throw for unknown
 * ids, and inserts skip null fields.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevSourceInput;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamDevSourceInputDaoImpl implements AamDevSourceInputDao {

    private final DSConf dsConf;
    /**
     * withNonInsertableNulls keeps null fields out of inserts, so the column defaults fill them.
     */
    private final Relation<AamDevSourceInput> relation = new Relation<>(AamDevSourceInput.class).withNonInsertableNulls();

    @Override
    public AamDevSourceInput getAamDevSourceInput(Integer id) {
        return relation.loadOneById(dsConf, id);
    }

    @Override
    public void save(AamDevSourceInput aamDevSourceInput) {
        relation.save(dsConf, aamDevSourceInput);
    }
}
