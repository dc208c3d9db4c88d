/*
 * Implements scheduler-time storage through one Relation bound to DbItfSchedulerTimes and the
 * injected data source configuration. Each method is a single mapper call, and both the load and
 * the delete key on the schedulerid column.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfSchedulerTimes;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class DbItfSchedulerTimesDaoImpl implements DbItfSchedulerTimesDao {

    private final DSConf dsConf;
    private final Relation<DbItfSchedulerTimes> relation = new Relation<>(DbItfSchedulerTimes.class);

    @Override
    public void deleteBySchedulerId(Integer schedulerId) {
        // Removes every time row of the scheduler, not just one. schedulerId must be non-null,
        // because Map.of rejects null values with a NullPointerException.
        relation.deleteManyByFields(dsConf, Map.of("schedulerid", schedulerId));
    }

    @Override
    public List<DbItfSchedulerTimes> loadBySchedulerId(Integer schedulerId) {
        return relation.loadManyByFields(dsConf, Map.of("schedulerid", schedulerId));
    }

    @Override
    public void save(DbItfSchedulerTimes time) {
        relation.save(dsConf, time);
    }
}
