/*
 * Reads a scheduler's sched event with a plain load by primary key, passing the scheduler id as
 * that key, since the two rows share it.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamSchedEvent;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamSchedEventDaoImpl implements AamSchedEventDao {

    private final DSConf dsConf;
    private final Relation<AamSchedEvent> relation = new Relation<>(AamSchedEvent.class);

    @Override
    public AamSchedEvent get(Integer schedulerId) {
        return relation.loadOneById(dsConf, schedulerId);
    }
}
