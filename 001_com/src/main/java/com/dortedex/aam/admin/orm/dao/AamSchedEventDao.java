/*
 * Declares reading the sched event that belongs to a scheduler.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamSchedEvent;

public interface AamSchedEventDao {

    /**
     * The sched event of a scheduler, which shares the scheduler's id; throws NoRecordException
     * when there is none.
     */
    AamSchedEvent get(Integer schedulerId);
}
