/*
 * Service contract for removing a scheduler together with everything that depends only on it.
 */
package com.dortedex.aam.admin.service.intermediate;

public interface SchedulerIntermediateService {

    /**
     * Deletes the scheduler, its times and colour, and the single-file source it alone played.
     */
    void deleteScheduler(Integer schedulerId);
}
