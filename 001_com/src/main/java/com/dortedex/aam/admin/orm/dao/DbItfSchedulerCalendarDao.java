/*
 * Declares reads and writes of DbItfSchedulerCalendar entries. These include event selection over
 * a date window, lookups by id, time id or scheduler id, a similarity search, exception checks,
 * and create, update and delete.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfSchedulerCalendar;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

public interface DbItfSchedulerCalendarDao {
    /**
     * Overload that combines scheduler, time and media ids with a date window, a source category
     * and two boolean switches.
     */
    List<DbItfSchedulerCalendar> selectEvents(Integer schedulerId, Integer timeId, LocalDateTime fromDate, LocalDateTime toDate, boolean refreshScheduledEntities, boolean prepareCalendarExceptions, NetspkEAamSourceCategory sourceCategory, Integer mediaId);
    List<DbItfSchedulerCalendar> selectEvents(List<Integer> schedulerIds, LocalDateTime fromDate, LocalDateTime toDate);
    List<DbItfSchedulerCalendar> selectEventsByScheduler(Integer schedulerId, LocalDateTime fromDate, LocalDateTime toDate);
    /**
     * Returns a boxed Boolean, so a caller that unboxes it must allow for null.
     */
    Boolean hasExceptions(Integer eventId, Integer timeId, Integer mediaId, LocalDateTime collisionDateFrom, LocalDateTime collisionDateTo, boolean staticContent, NetspkEAamSourceCategory sourceCategory);
    void update(DbItfSchedulerCalendar calEntry);
    /**
     * getById returns the entry directly, while findById wraps it in an Optional, so only findById
     * shows absence in its type.
     */
    DbItfSchedulerCalendar getById(int id);
    Optional<DbItfSchedulerCalendar> findById(Integer id);
    List<DbItfSchedulerCalendar> getByTimeId(int id);
    List<DbItfSchedulerCalendar> getBySchedulerId(Integer schedulerId);
    List<DbItfSchedulerCalendar> getBySchedulerIds(List<Integer> schIds, boolean onlyDisabled);
    List<DbItfSchedulerCalendar> getSimilarCalendars(DbItfSchedulerCalendar obj, Integer timeId);
    void delete(int calId);
    void create(DbItfSchedulerCalendar calendar);
    DbItfSchedulerCalendar selectNearestUpcomingEvent(Integer schedulerId, LocalDateTime dateFrom);
    List<DbItfSchedulerCalendar> selectEventsBySourceAndSched(List<Integer> timeIds, List<Integer> schedIds);
}
