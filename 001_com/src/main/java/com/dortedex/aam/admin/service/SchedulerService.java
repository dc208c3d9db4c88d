/*
 * Creates, reads, updates and deletes schedulers by id, and checks a proposed scheduler for
 * clashes within its zone.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.SchedulerJson;

/**
 * Schedulers of a source in a content zone.
 */
public interface SchedulerService {
    /**
     * Returns the scheduler as it was stored.
     */
    SchedulerJson createScheduler(SchedulerJson schedulerJson);
    void updateScheduler(int schedulerId, SchedulerJson schedulerJson);
    void deleteScheduler(int schedulerId);
    SchedulerJson getScheduler(int schedulerId);

    /**
     * Throws 409 when a run of the scheduler overlaps a run of another scheduler of its zone.
     */
    void checkTimesOverlapped(SchedulerJson schedulerJson);
}
