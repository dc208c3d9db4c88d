/*
 * Scheduler and calendar error codes covering missing library files, wrong zone type, bad start
 * dates, ambiguous playlists, missing colours and overlapping events.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ExceptionCodes;

public enum SchedulerExceptionCodes implements ExceptionCodes {
    /**
     * Two-slot templates expect the primary id in {0} and the related path or scheduler id in {1},
     * as in this code and the calendar colour code.
     */
    AXIS_AAM_LIBRARY_ITEM_MISSING("Library item with Id: [{0}] has file with path: [{1}] missing or unreadable."),
    AXIS_AAM_MUST_BE_CONTENT("zoneId has to be of a CONTENT zone."),
    AXIS_AAM_INVALID_START_DATE("Invalid start date"),
    AXIS_AAM_MORE_THAN_ONE_ITEM("Found more than 1 items for playlist of type PLAYFILE id: [{0}]"),
    AXIS_AAM_CALENDAR_NO_COLOUR("Calendar id: [{0}] does not have colour and nether its scheduler"),
    AXIS_AAM_CALENDAR_SCHED_NO_COLOUR("Not found colour for calendar id: [{0}] from scheduler id: [{1}]"),
    AXIS_AAM_CALENDAR_TIMES_OVERLAPPED("The selected times will overlap with another event.");

    private final String message;

    SchedulerExceptionCodes(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
