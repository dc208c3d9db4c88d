/*
 * Stores AamContact rows through a single Relation, with the DSConf injected by the constructor;
 * each method makes exactly one call on that relation.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamContact;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamContactType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class AamContactDaoImpl implements AamContactDao {
    private final DSConf dsConf;
    Relation<AamContact> relation = new Relation<>(AamContact.class).withAlias("ac").withNonInsertableNulls();

    public AamContactDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    @Override
    public List<AamContact> getContacts() {
        return relation.loadManyAll(this.dsConf);
    }

    @Override
    public void save(AamContact contact) {
        relation.save(this.dsConf, contact);
    }

    @Override
    public void deleteByType(NetspkEAamContactType type) {
        // The filter uses the enum's code, so a null type throws before any query runs, and every
        // row with that code is deleted.
        relation.deleteManyByFields(this.dsConf, Map.of("type", type.getCode()));
    }
}
