/*
 * Reads and stores scheduler calendar occurrences with SQL built from three helpers: window adds
 * overlap conditions, addEqual adds optional equality filters, and where joins the conditions with
 * and. The filtered read and hasExceptions prepend JOIN_SCHEDULER, so their parameters must start
 * from joinParams, whose codes that join text names. The id-list reads use no joins. NOT_DELETED
 * hides switched-off occurrences, except where a caller asks for them or a plain field lookup is
 * used. Creates and updates go through saveRelation; reads go through the relations aliased dsc.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamCategory;
import com.dortedex.aam.admin.db.model.sub.AamColourMap;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropSet;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulerCalendar;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulers;

import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamColouringType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.ToOne;
import cz.nn.nnmapper.ToOnePrim;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.stereotype.Repository;

/**
 * Calendar rows are the occurrences of a scheduler, each lasting length minutes from starttime.
 * A deleted row is an occurrence switched off by hand; it is kept so the switch survives.
 */
@Repository
public class DbItfSchedulerCalendarDaoImpl implements DbItfSchedulerCalendarDao {

    /**
     * The scheduler's zone source (or source set), its source with the category, and the event's
     * own colour. The aliases match the relation below.
     */
    private static final String JOIN_SCHEDULER = " left join db_itf_schedulers ds on ds.id = dsc.schedulerid"
            + " left join aam_prop_source aps on aps.id = ds.extid and ds.type = :propSourceType"
            + " left join aam_prop ap on ap.id = aps.propid"
            + " left join aam_dev_source ads on ads.id = aps.sourceid"
            + " left join aam_category ac on ac.id = ads.categoryid"
            + " left join aam_prop_set apset on apset.id = ds.extid and ds.type = :propSetType"
            + " left join aam_colour_map acm on acm.objectid = dsc.id and acm.type = :calendarColouring ";
    /**
     * A null deleted counts as not deleted, so rows that were never flagged stay visible. A bare
     * "not dsc.deleted" would drop them, because not null is null in SQL.
     */
    private static final String NOT_DELETED = "not coalesce(dsc.deleted, false)";

    /**
     * The only injected dependency; the relations below are built once per instance and shared by
     * every call.
     */
    private final DSConf dsConf;
    /**
     * Every where clause here names the alias dsc, so it must match. This relation declares no
     * joins, so tables from JOIN_SCHEDULER only filter rows.
     */
    private final Relation<DbItfSchedulerCalendar> relation = new Relation<>(DbItfSchedulerCalendar.class).withAlias("dsc");
    /**
     * Has no alias, and both create and update use it, so any change to its null handling affects
     * both.
     */
    private final Relation<DbItfSchedulerCalendar> saveRelation = new Relation<>(DbItfSchedulerCalendar.class).withNonInsertableNulls();
    /**
     * Mirrors JOIN_SCHEDULER: ds, aps, ads, ac, ap, apset and acm must each name a table joined
     * there. Renaming an alias on only one side breaks the query.
     */
    private final Relation<DbItfSchedulerCalendar> relationScheduled = new Relation<>(DbItfSchedulerCalendar.class).withAlias("dsc")
            .withJoins(new ToOnePrim<>(DbItfSchedulers.class).withAlias("ds")
                            .withJoins(new ToOnePrim<>(AamPropSource.class).withAlias("aps")
                                            .withJoins(new ToOnePrim<>(AamDevSource.class).withAlias("ads")
                                                            .withJoins(new ToOnePrim<>(AamCategory.class).withAlias("ac")),
                                                    new ToOnePrim<>(AamProp.class).withAlias("ap")),
                                    new ToOnePrim<>(AamPropSet.class).withAlias("apset")),
                    new ToOne<>(AamColourMap.class).withAlias("acm"));

    public DbItfSchedulerCalendarDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    @Override
    public List<DbItfSchedulerCalendar> selectEvents(Integer schedulerId, Integer timeId, LocalDateTime fromDate, LocalDateTime toDate,
                                                     boolean refreshScheduledEntities, boolean prepareCalendarExceptions,
                                                     NetspkEAamSourceCategory sourceCategory, Integer mediaId) {
        // Events overlapping the window. refreshScheduledEntities fills each event's scheduler with
        // its zone source, source and colour; prepareCalendarExceptions also returns deleted events.
        // mediaId is the played source (aam_dev_source.id).
        Map<String, Object> params = joinParams();
        // window puts its dates into params and returns the fresh list that the later filters
        // append to.
        List<String> conditions = window(fromDate, toDate, params);
        if (!prepareCalendarExceptions) {
            conditions.add(NOT_DELETED);
        }
        // Each null argument adds no condition. With all filters null and no window, every event
        // is returned (deleted ones only when requested). For example, schedulerId 5 alone adds
        // "dsc.schedulerid = :schedulerId" with 5 bound.
        addEqual(conditions, params, "dsc.schedulerid", "schedulerId", schedulerId);
        addEqual(conditions, params, "dsc.timeid", "timeId", timeId);
        // ac and ads come from JOIN_SCHEDULER, which is always present even when
        // refreshScheduledEntities is false. For a scheduler whose type is not the prop-source
        // type, those columns are null, so a category or media filter excludes its events.
        addEqual(conditions, params, "ac.type", "category", sourceCategory == null ? null : sourceCategory.getCode());
        addEqual(conditions, params, "ads.id", "mediaId", mediaId);
        // The SQL is the same either way; only the choice of relation decides whether the joined
        // rows are mapped.
        Relation<DbItfSchedulerCalendar> selected = refreshScheduledEntities ? relationScheduled : relation;
        // Ordering by start and then id keeps events with equal starts in a fixed order.
        return selected.selectMany(dsConf, JOIN_SCHEDULER + where(conditions) + " order by dsc.starttime, dsc.id", params);
    }

    @Override
    public List<DbItfSchedulerCalendar> selectEvents(List<Integer> schedulerIds, LocalDateTime fromDate, LocalDateTime toDate) {
        // An empty id list returns a new empty list at once, so no query is built with an empty
        // in-list.
        if (schedulerIds.isEmpty()) {
            return new ArrayList<>();
        }
        // joinParams is not needed because this query has no JOIN_SCHEDULER.
        Map<String, Object> params = new HashMap<>();
        List<String> conditions = window(fromDate, toDate, params);
        conditions.add(NOT_DELETED);
        conditions.add("dsc.schedulerid in (:schedulerIds)");
        params.put("schedulerIds", schedulerIds);
        return relation.selectMany(dsConf, where(conditions) + " order by dsc.starttime, dsc.id", params);
    }

    @Override
    public List<DbItfSchedulerCalendar> selectEventsByScheduler(Integer schedulerId, LocalDateTime fromDate, LocalDateTime toDate) {
        // This is the full filtered read limited to one scheduler and the window: no joined
        // entities are mapped and deleted events are left out.
        return selectEvents(schedulerId, null, fromDate, toDate, false, false, null, null);
    }

    @Override
    public Boolean hasExceptions(Integer eventId, Integer timeId, Integer mediaId, LocalDateTime collisionDateFrom,
                                 LocalDateTime collisionDateTo, boolean staticContent, NetspkEAamSourceCategory sourceCategory) {
        // True when another event that is not deleted overlaps the window and plays the same media
        // (static content) or a source of the same category. Events of timeId and eventId itself
        // do not count.
        Map<String, Object> params = joinParams();
        // JOIN_SCHEDULER is used below, so params must start from joinParams.
        List<String> conditions = window(collisionDateFrom, collisionDateTo, params);
        conditions.add(NOT_DELETED);
        // Excluding eventId keeps an existing event from colliding with itself. A null eventId, as
        // for a new event, adds no condition.
        if (eventId != null) {
            conditions.add("dsc.id <> :eventId");
            params.put("eventId", eventId);
        }
        if (timeId != null) {
            // "is distinct from" treats null as a value. With timeId 7, events with a null timeid
            // still count, whereas "<>" would drop them.
            conditions.add("dsc.timeid is distinct from :timeId");
            params.put("timeId", timeId);
        }
        // Unlike addEqual, these conditions are added even for a null value. A null mediaId or
        // category compares to null, matches no row, and makes the result false.
        if (staticContent) {
            conditions.add("ads.id = :mediaId");
            params.put("mediaId", mediaId);
        } else {
            conditions.add("ac.type = :category");
            params.put("category", sourceCategory == null ? null : sourceCategory.getCode());
        }
        // exists always yields exactly one row, so the scalar is true or false.
        return RsCommand.selectOneScalar(dsConf, Boolean.class,
                "select exists (select 1 from db_itf_scheduler_calendar dsc" + JOIN_SCHEDULER + where(conditions) + ")", params);
    }

    /**
     * Its joins name propSourceType, propSetType and calendarColouring, so any query with
     * JOIN_SCHEDULER must bind all three.
     */
    private static Map<String, Object> joinParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("propSourceType", DbitfESchedulerType.AAM_PROP_SOURCE.getCode());
        params.put("propSetType", DbitfESchedulerType.AAM_PROP_SET.getCode());
        params.put("calendarColouring", NetspkEAamColouringType.CALENDAR.getCode());
        return params;
    }

    /**
     * An event overlaps the window when it starts before its end and ends after its start.
     */
    private static List<String> window(LocalDateTime from, LocalDateTime to, Map<String, Object> params) {
        // A null bound adds nothing, which leaves the window open on that side; both null means no
        // time limit.
        List<String> conditions = new ArrayList<>();
        if (from != null) {
            // The event ends at start plus length minutes, and the comparison is strict. An event
            // at 10:00 lasting 30 minutes, checked from 10:30, ends exactly at the bound and does
            // not overlap.
            conditions.add("dsc.starttime + dsc.length * interval '1 minute' > :fromDate");
            params.put("fromDate", from);
        }
        if (to != null) {
            // Strict as well: an event starting exactly at toDate lies outside the window.
            conditions.add("dsc.starttime < :toDate");
            params.put("toDate", to);
        }
        return conditions;
    }

    private static void addEqual(List<String> conditions, Map<String, Object> params, String column, String name, Object value) {
        // A null value means no filter, not a match on null.
        if (value != null) {
            conditions.add(column + " = :" + name);
            params.put(name, value);
        }
    }

    private static String where(List<String> conditions) {
        // The leading space lets the result follow the join text directly. An empty list gives no
        // where clause; two conditions give " where a and b".
        return conditions.isEmpty() ? "" : " where " + String.join(" and ", conditions);
    }

    @Override
    public void update(DbItfSchedulerCalendar calEntry) {
        // update and create make the same save call, so they behave identically here.
        saveRelation.save(dsConf, calEntry);
    }

    @Override
    public DbItfSchedulerCalendar getById(int id) {
        return relation.loadOneById(dsConf, id);
    }

    @Override
    public Optional<DbItfSchedulerCalendar> findById(Integer id) {
        return relation.loadOneByIdOpt(dsConf, id);
    }

    @Override
    public List<DbItfSchedulerCalendar> getByTimeId(int id) {
        // Plain field lookups add no NOT_DELETED, so deleted rows are included.
        return relation.loadManyByFields(dsConf, Map.of("timeid", id));
    }

    @Override
    public List<DbItfSchedulerCalendar> getBySchedulerId(Integer schedulerId) {
        return relation.loadManyByFields(dsConf, Map.of("schedulerid", schedulerId));
    }

    @Override
    public List<DbItfSchedulerCalendar> getBySchedulerIds(List<Integer> schIds, boolean onlyDisabled) {
        // An empty id list returns early, so no query is built with an empty in-list.
        if (schIds.isEmpty()) {
            return new ArrayList<>();
        }
        // onlyDisabled adds a bare "dsc.deleted", so rows with a null deleted are not returned as
        // disabled. Without it, all rows are returned, deleted or not.
        return relation.selectMany(dsConf, "where dsc.schedulerid in (:ids)" + (onlyDisabled ? " and dsc.deleted" : "") + " order by dsc.id",
                Map.of("ids", schIds));
    }

    /**
     * Map.of rejects nulls, so a null timeId, or an obj with a null scheduler id or start, throws
     * NullPointerException.
     */
    @Override
    public List<DbItfSchedulerCalendar> getSimilarCalendars(DbItfSchedulerCalendar obj, Integer timeId) {
        // The occurrences of the same scheduler at the same start, generated from time timeId.
        return relation.loadManyByFields(dsConf, Map.of("schedulerid", obj.getSchedulerid(), "starttime", obj.getStarttime(), "timeid", timeId));
    }

    @Override
    public void delete(int calId) {
        // Removes the row itself rather than setting deleted.
        relation.deleteOneById(dsConf, calId);
    }

    @Override
    public void create(DbItfSchedulerCalendar calendar) {
        saveRelation.save(dsConf, calendar);
    }

    /**
     * Only starts at or after dateFrom count, so an event already running at dateFrom is skipped.
     * Events sharing the earliest start are ordered by starttime alone, so which one is returned
     * is not fixed.
     */
    @Override
    public DbItfSchedulerCalendar selectNearestUpcomingEvent(Integer schedulerId, LocalDateTime dateFrom) {
        // null when the scheduler has no event left from dateFrom on.
        return relation.selectOneOpt(dsConf, "where dsc.schedulerid = :schedulerId and dsc.starttime >= :dateFrom and " + NOT_DELETED
                + " order by dsc.starttime limit 1", Map.of("schedulerId", schedulerId, "dateFrom", dateFrom)).orElse(null);
    }

    @Override
    public List<DbItfSchedulerCalendar> selectEventsBySourceAndSched(List<Integer> timeIds, List<Integer> schedIds) {
        // Events generated from one of the times of one of the schedulers.
        if (timeIds.isEmpty() || schedIds.isEmpty()) {
            // If either list is empty, no event can match, and the early return avoids an empty
            // in-list.
            return new ArrayList<>();
        }
        // Deleted events are included, since no NOT_DELETED is added.
        return relation.selectMany(dsConf, "where dsc.timeid in (:timeIds) and dsc.schedulerid in (:schedIds) order by dsc.starttime, dsc.id",
                Map.of("timeIds", timeIds, "schedIds", schedIds));
    }
}
