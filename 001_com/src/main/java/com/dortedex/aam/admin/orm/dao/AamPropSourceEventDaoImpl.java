package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamPropSourceEvent;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Deprecated
@Slf4j
@Repository
public class AamPropSourceEventDaoImpl implements AamPropSourceEventDao {

    @Autowired private DSConf dsConf;

    /**
     * Shared static relation that leaves null fields out of inserts. The update side is
     * configured the same way.
     */
    private static final Relation<AamPropSourceEvent> RELATION = new Relation<>(AamPropSourceEvent.class
            ).withNonInsertableNulls().withNonUpdatableNulls();

    /**
     * saves AamPropSourceEvent and ignores nulls 
     */
    @Override
    public void saveAamPropSourceEvent(AamPropSourceEvent aamPropSourceEvent) {
        RELATION.save(dsConf, aamPropSourceEvent);
    }


    @Override
    public AamPropSourceEvent get(Integer schedulerId) {
        // The id is used as the primary key; a missing row gives null.
        return RELATION.loadOneByIdOpt(dsConf, schedulerId).orElse(null);
    }
}
