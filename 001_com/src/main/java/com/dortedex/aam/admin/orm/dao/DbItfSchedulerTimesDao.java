/*
 * Declares the storage operations for one scheduler's time rows: load or delete all of them by
 * scheduler id, and save a single row.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfSchedulerTimes;

import java.util.List;

public interface DbItfSchedulerTimesDao {

    void deleteBySchedulerId(Integer schedulerId);

    List<DbItfSchedulerTimes> loadBySchedulerId(Integer schedulerId);

    void save(DbItfSchedulerTimes time);
}
