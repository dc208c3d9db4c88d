/*
 * Declares scheduler storage: load by id, either failing or optional when the record is missing,
 * plus save and delete. It also declares lookups by the prop source or prop set a scheduler points
 * at, and by the zone that owns that prop.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfSchedulers;

import java.util.List;
import java.util.Optional;

/**
 * A scheduler of type AAM_PROP_SOURCE or AAM_PROP_SET points at its prop source or prop set
 * through extid.
 */
public interface DbItfSchedulersDao {

    /**
     * Throws NoRecordException when no scheduler has this id.
     */
    DbItfSchedulers load(Integer schedulerId);

    /**
     * Gives an empty Optional instead of failing when no scheduler has this id.
     */
    Optional<DbItfSchedulers> findById(Integer id);

    void delete(Integer schedulerId);

    /**
     * The zone whose prop holds the scheduler's prop source or prop set; null when there is none.
     */
    Integer getZoneId(Integer schedulerId);

    List<DbItfSchedulers> loadByPropSetId(Integer propSetId);

    List<DbItfSchedulers> loadByPropSetIds(List<Integer> propSetIds);

    List<DbItfSchedulers> loadByPropSourceId(Integer propSourceId);

    List<DbItfSchedulers> loadByPropSourceIds(List<Integer> propSourceIds);

    /**
     * The schedulers whose prop source or prop set belongs to the zone.
     */
    List<DbItfSchedulers> loadByZoneId(int zoneId);

    void save(DbItfSchedulers scheduler);
}
