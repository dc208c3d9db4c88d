/*
 * Maps scheduler JSON to and from the scheduler, time, zone-source and colour-map rows, and checks
 * a proposed schedule against the other schedulers of its zone. Writes go through save, which
 * validates, links the scheduler to a zone-source assignment, copies the recurrence fields,
 * replaces the single time row and keeps the colour map in step. The overlap check builds the same
 * rows in memory without saving them, expands each scheduler into runs over a common period, and
 * sweeps the two sorted run lists in one pass. Saving never calls the overlap check itself.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.SchedulerSourceJson;
import com.dortedex.aam.admin.api.json.SourcePriorityGroup;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.DaysEnum;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.RelativeOpenTimeJson;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.RelativeToType;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.SchedulerJson;
import com.dortedex.aam.admin.db.model.sub.AamCategory;
import com.dortedex.aam.admin.db.model.sub.AamColourMap;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.DbItfOpeningHoursItems;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulerTimes;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulers;
import com.dortedex.aam.admin.orm.dao.AamCategoryDao;
import com.dortedex.aam.admin.orm.dao.AamColourMapDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.orm.dao.AamPropSourceDao;
import com.dortedex.aam.admin.orm.dao.DbItfOpeningHoursItemsDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulerTimesDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulersDao;
import com.dortedex.aam.admin.service.intermediate.SchedulerIntermediateService;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerEndType;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamColouringType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import java.math.BigInteger;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static com.dortedex.aam.admin.error.SchedulerExceptionCodes.AXIS_AAM_CALENDAR_TIMES_OVERLAPPED;
import static cz.nn.common.spring.web.error.ExceptionCodesUtils.prepareAxisErrorResponse;
import static cz.nn.common.spring.web.error.GeneralExceptionCodes.FIELD_MANDATORY;

/**
 * A scheduler of type AAM_PROP_SOURCE plays the zone source its extid points at. Its time row holds the start hour and
 * minute with a length in minutes, or offsets in minutes from the opening or closing (RelativeToType ordinal) of the
 * opening hours of the day. The days of week are the bit mask of DaysEnum codes, repeated every weeklyrecure weeks.
 */
@Service
@RequiredArgsConstructor
public class SchedulerServiceImpl implements SchedulerService {

    private final DbItfSchedulersDao dbItfSchedulersDao;
    private final DbItfSchedulerTimesDao dbItfSchedulerTimesDao;
    private final DbItfOpeningHoursItemsDao dbItfOpeningHoursItemsDao;
    private final AamPropSourceDao aamPropSourceDao;
    private final AamPropDao aamPropDao;
    private final AamDevSourceDao aamDevSourceDao;
    private final AamCategoryDao aamCategoryDao;
    private final AamColourMapDao aamColourMapDao;
    private final SchedulerIntermediateService schedulerIntermediateService;

    @Override
    @Transactional
    public SchedulerJson createScheduler(SchedulerJson schedulerJson) {
        DbItfSchedulers scheduler = new DbItfSchedulers();
        // save relies on the DAO save assigning the id, because the time row and the colour map
        // are keyed by it; the scheduler is then read back in its stored form.
        save(scheduler, schedulerJson);
        return getScheduler(scheduler.getId());
    }

    @Override
    @Transactional
    public void updateScheduler(int schedulerId, SchedulerJson schedulerJson) {
        // Every field of the request overwrites the loaded row, so an update must send the full
        // scheduler, not only the changed fields.
        save(dbItfSchedulersDao.load(schedulerId), schedulerJson);
    }

    @Override
    public void deleteScheduler(int schedulerId) {
        schedulerIntermediateService.deleteScheduler(schedulerId);
    }

    @Override
    public SchedulerJson getScheduler(int schedulerId) {
        DbItfSchedulers scheduler = dbItfSchedulersDao.load(schedulerId);
        SchedulerJson json = new SchedulerJson();
        json.setId(scheduler.getId());
        json.setName(scheduler.getName());
        // The zone comes from the DAO, because the scheduler row holds only the zone-source id, in
        // extid.
        json.setZoneId(dbItfSchedulersDao.getZoneId(schedulerId));
        if (scheduler.getTypeEnum() == DbitfESchedulerType.AAM_PROP_SOURCE) {
            // The source is filled only for AAM_PROP_SOURCE schedulers whose zone-source row still
            // exists; its name stays null, and its priority group is derived from the numeric
            // priority.
            aamPropSourceDao.findById(scheduler.getExtid()).ifPresent(zoneSource -> json.setSource(new SchedulerSourceJson(
                    zoneSource.getSourceid(), null, priorityGroup(zoneSource.getPriority()),
                    aamDevSourceDao.getAamDevSource(zoneSource.getSourceid()).getTypeEnum())));
        }
        aamColourMapDao.getSchedulerColorMap(schedulerId).ifPresent(colourMap -> json.setColorId(colourMap.getColourid()));
        json.setFrom(scheduler.getStartdate());
        dbItfSchedulerTimesDao.loadBySchedulerId(schedulerId).stream().findFirst().ifPresent(time -> {
            if (time.getTimeschedstarttype() == null) {
                // For an absolute time, from becomes the start day at the stored hour and minute,
                // and to adds the length: 14:05 with length 90 gives from 14:05 and to 15:35.
                json.setFrom(json.getFrom().toLocalDate().atTime(time.getTimehourstart(), time.getTimeminstart()));
                json.setTo(json.getFrom().plusMinutes(time.getLength()));
            } else {
                RelativeOpenTimeJson relative = new RelativeOpenTimeJson();
                relative.setRelativeStartOffset(time.getRelativestartoffset());
                // The ordinals stored by time are mapped back through RelativeToType.values(), so
                // reordering that enum would change what stored rows mean.
                relative.setStartRelativeTo(RelativeToType.values()[time.getTimeschedstarttype()]);
                relative.setRelativeEndOffset(time.getRelativeendoffset());
                relative.setEndRelativeTo(RelativeToType.values()[time.getTimeschedendtype()]);
                json.setRelativeOpenTime(relative);
            }
        });
        json.setOpeningHoursId(scheduler.getOpeninghoursid());
        // A day is listed when its code shares a bit with the mask; a mask of 0 lists no days.
        json.setDays(Arrays.stream(DaysEnum.values()).filter(day -> (mask(scheduler) & day.getCode()) != 0).toList());
        json.setRecurrence(scheduler.getWeeklyrecure());
        json.setEndType(scheduler.getEndtypeEnum());
        json.setEndDate(scheduler.getEnddate());
        json.setEndOccurrences(scheduler.getEndoccurencies());
        return json;
    }

    /**
     * Runs of the given scheduler are compared with the runs of the other schedulers of its zone (its own id left out).
     */
    @Override
    public void checkTimesOverlapped(SchedulerJson schedulerJson) {
        // The candidate is validated as a save would be and turned into unsaved rows, so the same
        // run logic serves both stored and proposed schedulers.
        validate(schedulerJson);
        DbItfSchedulers candidate = new DbItfSchedulers();
        schedule(candidate, schedulerJson);
        List<DbItfSchedulerTimes> times = List.of(time(schedulerJson));
        for (DbItfSchedulers other : dbItfSchedulersDao.loadByZoneId(schedulerJson.getZoneId())) {
            // A new scheduler has a null id, which equals no stored id, so every other scheduler
            // in the zone is compared; an update skips its own stored copy.
            if (!other.getId().equals(schedulerJson.getId())
                    && overlap(candidate, times, other, dbItfSchedulerTimesDao.loadBySchedulerId(other.getId()))) {
                throw new AxisErrorException(prepareAxisErrorResponse(AXIS_AAM_CALENDAR_TIMES_OVERLAPPED, HttpStatus.CONFLICT.value()));
            }
        }
    }

    private void save(DbItfSchedulers scheduler, SchedulerJson json) {
        validate(json);
        scheduler.setName(json.getName());
        scheduler.setType(DbitfESchedulerType.AAM_PROP_SOURCE.getCode());
        // The zone-source lookup may insert a new assignment even when nothing else changes.
        scheduler.setExtid(zoneSourceId(json.getZoneId(), json.getSource()));
        schedule(scheduler, json);
        dbItfSchedulersDao.save(scheduler);
        // Old time rows are deleted and one new row is inserted, so the scheduler ends with
        // exactly one time row.
        dbItfSchedulerTimesDao.deleteBySchedulerId(scheduler.getId());
        DbItfSchedulerTimes time = time(json);
        time.setSchedulerid(scheduler.getId());
        dbItfSchedulerTimesDao.save(time);
        Optional<AamColourMap> colourMap = aamColourMapDao.getSchedulerColorMap(scheduler.getId());
        // A null colorId removes any existing colour map; otherwise the existing map is reused or
        // a new one is made.
        if (json.getColorId() == null) {
            colourMap.ifPresent(map -> aamColourMapDao.delete(map.getId()));
        } else {
            AamColourMap map = colourMap.orElseGet(AamColourMap::new);
            map.setType(NetspkEAamColouringType.SCHEDULER.getCode());
            map.setObjectid(scheduler.getId());
            map.setColourid(json.getColorId());
            aamColourMapDao.save(map);
        }
    }

    private static void validate(SchedulerJson json) {
        // zoneId, source.sourceId and from are always required, from also in the relative case,
        // since it gives the start date. Then either to is required for an absolute time, or both
        // anchors for a relative one. The error names the missing field, for example
        // source.sourceId when source itself is null.
        require(json.getZoneId(), "zoneId");
        require(json.getSource() == null ? null : json.getSource().getSourceId(), "source.sourceId");
        require(json.getFrom(), "from");
        RelativeOpenTimeJson relative = json.getRelativeOpenTime();
        if (relative == null) {
            require(json.getTo(), "to");
        } else {
            require(relative.getStartRelativeTo(), "relativeOpenTime.startRelativeTo");
            require(relative.getEndRelativeTo(), "relativeOpenTime.endRelativeTo");
        }
    }

    private static void require(Object value, String field) {
        if (value == null) {
            throw new AxisErrorException(prepareAxisErrorResponse(FIELD_MANDATORY, HttpStatus.BAD_REQUEST.value(), field));
        }
    }

    /**
     * The source's existing assignment to the zone, or a new one at the bottom of the requested priority group (LOW when
     * none) among the sources of its category.
     */
    private Integer zoneSourceId(int zoneId, SchedulerSourceJson source) {
        // An existing assignment of this source to the zone is reused as it is, and the requested
        // priority group is then ignored.
        Optional<AamPropSource> existing = aamPropSourceDao.findByZoneAndSource(zoneId, source.getSourceId());
        if (existing.isPresent()) {
            return existing.get().getId();
        }
        SourcePriorityGroup group = source.getPriorityGroup() == null ? SourcePriorityGroup.LOW : source.getPriorityGroup();
        Integer categoryId = aamDevSourceDao.getAamDevSource(source.getSourceId()).getCategoryid();
        // The source's category type is found by scanning all categories; with no match, the new
        // assignment gets no priority.
        Optional<NetspkEAamSourceCategory> category = aamCategoryDao.getAll().stream()
                .filter(c -> c.getId().equals(categoryId)).findFirst().map(AamCategory::getTypeEnum);
        AamPropSource zoneSource = new AamPropSource();
        zoneSource.setPropid(aamPropDao.loadPropByZone(zoneId).getId());
        zoneSource.setSourceid(source.getSourceId());
        if (category.isPresent()) {
            Optional<Integer> priority = nextPriority(category.get(), group);
            // When no next priority is found, the category's priorities in that group are
            // renumbered and the lookup is tried once more; a second miss stores null.
            if (priority.isEmpty()) {
                aamPropSourceDao.renumberPriorities(category.get().getCode(), group);
                priority = nextPriority(category.get(), group);
            }
            zoneSource.setPriority(priority.orElse(null));
        }
        aamPropSourceDao.saveAamPropSource(zoneSource);
        return zoneSource.getId();
    }

    private Optional<Integer> nextPriority(NetspkEAamSourceCategory category, SourcePriorityGroup group) {
        return SourcePriorityGroup.prevPriority(group, aamPropSourceDao.findLowestPriorityByCategoryAndPriorityGroup(category, group));
    }

    private static SourcePriorityGroup priorityGroup(Integer priority) {
        // Returns the first group whose inclusive bounds hold the priority; a null priority, or
        // one outside every group, gives null.
        return Arrays.stream(SourcePriorityGroup.values())
                .filter(group -> priority != null && priority >= group.lowerBoundary() && priority <= group.upperBoundary())
                .findFirst().orElse(null);
    }

    private static void schedule(DbItfSchedulers scheduler, SchedulerJson json) {
        scheduler.setStartdate(json.getFrom());
        // The mask is the sum of the distinct day codes, and distinct stops a repeated day from
        // being added twice. Null days give 0, which runs treats as a single run on the start day.
        scheduler.setWeeklydaymask(json.getDays() == null ? 0 : json.getDays().stream().distinct().mapToInt(DaysEnum::getCode).sum());
        scheduler.setWeeklyrecure(json.getRecurrence());
        scheduler.setEndtypeEnum(json.getEndType());
        scheduler.setEnddate(json.getEndDate());
        scheduler.setEndoccurencies(json.getEndOccurrences());
        scheduler.setOpeninghoursid(json.getOpeningHoursId());
    }

    private static DbItfSchedulerTimes time(SchedulerJson json) {
        DbItfSchedulerTimes time = new DbItfSchedulerTimes();
        RelativeOpenTimeJson relative = json.getRelativeOpenTime();
        if (relative == null) {
            time.setTimehourstart(json.getFrom().getHour());
            time.setTimeminstart(json.getFrom().getMinute());
            // Length is the whole minutes between from and to: 08:30 to 10:00 stores hour 8,
            // minute 30 and length 90. Because both are full date-times, a span across midnight is
            // counted correctly.
            time.setLength((int) Duration.between(json.getFrom(), json.getTo()).toMinutes());
        } else {
            time.setRelativestartoffset(relative.getRelativeStartOffset());
            // The anchors are stored as enum ordinals; the offsets, in minutes, are copied
            // unchanged.
            time.setTimeschedstarttype(relative.getStartRelativeTo().ordinal());
            time.setRelativeendoffset(relative.getRelativeEndOffset());
            time.setTimeschedendtype(relative.getEndRelativeTo().ordinal());
        }
        return time;
    }

    /**
     * Once both have started, the runs of two schedulers repeat together every least common multiple of their
     * recurrences, so runs up to one such period (and a day) after the later start are compared.
     */
    private boolean overlap(DbItfSchedulers a, List<DbItfSchedulerTimes> aTimes, DbItfSchedulers b, List<DbItfSchedulerTimes> bTimes) {
        LocalDate later = (a.getStartdate().isAfter(b.getStartdate()) ? a : b).getStartdate().toLocalDate();
        BigInteger weeksA = BigInteger.valueOf(weeks(a));
        BigInteger weeksB = BigInteger.valueOf(weeks(b));
        // The limit is the later start date plus the least common multiple of the two recurrences
        // in weeks, plus a day. Example: recurrences 2 and 3 give gcd 1 and lcm 6, so runs up to
        // six weeks and a day after the later start are compared.
        LocalDate until = later.plusWeeks(weeksA.multiply(weeksB).divide(weeksA.gcd(weeksB)).longValue()).plusDays(1);
        List<LocalDateTime[]> runsA = runs(a, aTimes, until);
        List<LocalDateTime[]> runsB = runs(b, bTimes, until);
        // in start order, a run overlaps when it starts before the latest end of the other scheduler's runs so far
        LocalDateTime endA = LocalDateTime.MIN;
        LocalDateTime endB = LocalDateTime.MIN;
        for (int i = 0, j = 0; i < runsA.size() || j < runsB.size(); ) {
            // Merges the two lists by start time; on equal starts the run of a is taken first, and
            // the clash is still caught when the run of b is checked against endA.
            boolean fromA = j == runsB.size() || i < runsA.size() && !runsA.get(i)[0].isAfter(runsB.get(j)[0]);
            LocalDateTime[] run = fromA ? runsA.get(i++) : runsB.get(j++);
            // Example: a [08:00, 09:00) then b [08:30, 09:30) overlap, since b starts before endA
            // 09:00. Back-to-back runs [08:00, 09:00) and [09:00, 10:00) do not overlap, as the
            // end is exclusive. Runs of the same scheduler are never compared with each other.
            if (run[0].isBefore(fromA ? endB : endA)) {
                return true;
            }
            // Keeps the latest end seen so far, because an earlier, longer run can cover later
            // ones.
            if (fromA && run[1].isAfter(endA)) {
                endA = run[1];
            } else if (!fromA && run[1].isAfter(endB)) {
                endB = run[1];
            }
        }
        return false;
    }

    /**
     * The runs [start, end) on the days up to until: the first day alone when no day of week is set, otherwise those
     * days of every recurrence-th week from the week of the first day, up to the end date or the number of runs.
     */
    private List<LocalDateTime[]> runs(DbItfSchedulers scheduler, List<DbItfSchedulerTimes> times, LocalDate until) {
        // Opening hours load only for schedulers tied to them; without them a relative time yields
        // no runs.
        List<DbItfOpeningHoursItems> hours = scheduler.getOpeninghoursid() == null ? List.of()
                : dbItfOpeningHoursItemsDao.loadByOpeningHoursId(scheduler.getOpeninghoursid());
        LocalDate first = scheduler.getStartdate().toLocalDate();
        LocalDate firstMonday = first.with(DayOfWeek.MONDAY);
        DbitfESchedulerEndType endType = scheduler.getEndtypeEnum();
        int mask = mask(scheduler);
        int count = 0;
        List<LocalDateTime[]> runs = new ArrayList<>();
        for (LocalDate day = first; !day.isAfter(until); day = day.plusDays(1)) {
            // A day is skipped when the mask lacks its bit, or when it falls in a week between
            // recurrences, counted in whole weeks from the Monday of the start week. Example:
            // recurrence 2 with a Wednesday start keeps that week and the week two later, and
            // skips the week between.
            if (mask != 0 && ((mask & bit(day)) == 0 || ChronoUnit.WEEKS.between(firstMonday, day) % weeks(scheduler) != 0)) {
                continue;
            }
            // The end date itself still runs. For OCCURRENCES the counter counts matching days,
            // not runs, so a limit of 3 allows three days and stops at the fourth. The check comes
            // before any runs are added, so the stopping day adds nothing.
            if (endType == DbitfESchedulerEndType.DATE && day.isAfter(scheduler.getEnddate().toLocalDate())
                    || endType == DbitfESchedulerEndType.OCCURRENCES && count++ >= scheduler.getEndoccurencies()) {
                break;
            }
            for (DbItfSchedulerTimes time : times) {
                runs.addAll(window(day, time, hours));
            }
            // With no days of week the scheduler runs once, on its start day.
            if (mask == 0) {
                break;
            }
        }
        // Sorted by start time so that overlap can merge the two lists in one pass.
        runs.sort(Comparator.comparing(run -> run[0]));
        return runs;
    }

    private static List<LocalDateTime[]> window(LocalDate day, DbItfSchedulerTimes time, List<DbItfOpeningHoursItems> hours) {
        if (time.getTimeschedstarttype() == null) {
            LocalDateTime start = day.atTime(time.getTimehourstart(), time.getTimeminstart());
            // An absolute time gives one run on the day: 22:00 with length 180 gives [22:00, 01:00
            // the next day).
            return List.<LocalDateTime[]>of(new LocalDateTime[]{start, start.plusMinutes(time.getLength())});
        }
        // A relative time gives one run per active opening-hours item covering this weekday; an
        // inactive item, or one with a null active flag, gives none.
        return hours.stream().filter(item -> Boolean.TRUE.equals(item.getActive()) && (item.getDaymask() & bit(day)) != 0).map(item -> {
            LocalDateTime opening = day.atTime(item.getTimehourstart(), item.getTimeminstart());
            LocalDateTime closing = opening.plusMinutes(item.getLength());
            // Each end is its anchor plus its offset. Example: hours from 09:00 for 480 minutes
            // give opening 09:00 and closing 17:00, and start OPENING +30 with end CLOSING -15
            // gives [09:30, 16:45).
            return new LocalDateTime[]{
                    (time.getTimeschedstarttype() == RelativeToType.OPENING.ordinal() ? opening : closing).plusMinutes(time.getRelativestartoffset()),
                    (time.getTimeschedendtype() == RelativeToType.OPENING.ordinal() ? opening : closing).plusMinutes(time.getRelativeendoffset())};
        }).toList();
    }

    private static int bit(LocalDate day) {
        // Indexes DaysEnum by DayOfWeek ordinal, so DaysEnum must list Monday first and keep the
        // weekday order.
        return DaysEnum.values()[day.getDayOfWeek().ordinal()].getCode();
    }

    private static int mask(DbItfSchedulers scheduler) {
        return scheduler.getWeeklydaymask() == null ? 0 : scheduler.getWeeklydaymask();
    }

    private static int weeks(DbItfSchedulers scheduler) {
        // A null or non-positive recurrence reads as every week, which also keeps the modulo and
        // the gcd division above from dividing by zero.
        return scheduler.getWeeklyrecure() == null || scheduler.getWeeklyrecure() < 1 ? 1 : scheduler.getWeeklyrecure();
    }
}
