/*
 * Tests SchedulerServiceImpl.checkTimesOverlapped with Mockito DAOs. existing() stubs zone 1 to
 * hold one stored scheduler, id 7, starting Monday 10:00 with one time entry, and json() builds a
 * candidate for zone 1 from a start, a length and optional days. A conflict must throw
 * AxisErrorException with the overlap message, and a free candidate must pass. The opening-hours
 * DAO answers an empty list unless a test stubs it.
 */
package com.dortedex.aam.admin.service;

import static com.dortedex.aam.admin.apiweb.v1.controller.scheduler.DaysEnum.MONDAY;
import static com.dortedex.aam.admin.apiweb.v1.controller.scheduler.DaysEnum.TUESDAY;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.dortedex.aam.admin.api.json.SchedulerSourceJson;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.DaysEnum;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.SchedulerJson;
import com.dortedex.aam.admin.db.model.sub.DbItfOpeningHoursItems;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulerTimes;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulers;
import com.dortedex.aam.admin.error.SchedulerExceptionCodes;
import com.dortedex.aam.admin.orm.dao.DbItfOpeningHoursItemsDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulerTimesDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulersDao;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerEndType;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The overlap rule: runs of a scheduler against the runs of the other schedulers of its zone (zone 1, scheduler 7,
 * Mondays 10:00-11:00 from Monday 2024-01-01).
 */
class SchedulerOverlapTest {

	private static final LocalDateTime MONDAY_10 = LocalDateTime.of(2024, 1, 1, 10, 0);

	private final DbItfSchedulersDao schedulersDao = mock(DbItfSchedulersDao.class);
	private final DbItfSchedulerTimesDao timesDao = mock(DbItfSchedulerTimesDao.class);
	private final DbItfOpeningHoursItemsDao hoursDao = mock(DbItfOpeningHoursItemsDao.class);
	/**
	 * The six other dependencies are null, so the check must run on these three DAOs alone.
	 */
	private final SchedulerService service = new SchedulerServiceImpl(schedulersDao, timesDao, hoursDao, null, null, null, null, null, null);

	@Test
	void singleRunsOverlapOnlyWhenTheyShareTime() {
		existing(null, 0, null, null, null, time(10, 0, 60, null, null));
		assertConflict(json(MONDAY_10.plusMinutes(30), 60));
		// 11:00 to 12:00 only touches the stored run's end, so back-to-back runs do not overlap.
		assertFree(json(MONDAY_10.plusMinutes(60), 60));
		assertFree(json(MONDAY_10.plusDays(1), 60));
		// A candidate with the stored scheduler's id 7 is not compared with itself, as when it is
		// being edited.
		SchedulerJson itself = json(MONDAY_10, 60);
		itself.setId(7);
		assertFree(itself);
	}

	@Test
	void weeklyRunsMeetOnSharedDaysOfSharedWeeks() {
		// The stored run repeats every second week on Mondays, falling in weeks 0, 2, 4, 6 and so
		// on. A candidate without days is one run on its date.
		existing(null, MONDAY.getCode(), 2, null, null, time(10, 0, 60, null, null));
		assertFree(json(MONDAY_10.plusWeeks(1), 60));
		assertConflict(json(MONDAY_10.plusWeeks(6), 60));
		assertFree(json(MONDAY_10.plusDays(1), 60, TUESDAY));
		// Every second week from week 1 gives weeks 1, 3 and 5, never meeting the even weeks.
		SchedulerJson oddWeeks = json(MONDAY_10.plusWeeks(1), 60, MONDAY);
		oddWeeks.setRecurrence(2);
		assertFree(oddWeeks);
		// Every third week from week 1 gives weeks 1, 4 and 7, and week 4 meets the stored run.
		SchedulerJson everyThirdWeek = json(MONDAY_10.plusWeeks(1), 60, MONDAY);
		everyThirdWeek.setRecurrence(3);
		assertConflict(everyThirdWeek);
	}

	@Test
	void endsStopTheRuns() {
		// The run is weekly until 2024-01-10 10:00, so it falls on January 1 and 8. Week 1
		// conflicts and week 2 is past the end.
		existing(null, MONDAY.getCode(), 1, DbitfESchedulerEndType.DATE, MONDAY_10.plusDays(9), time(10, 0, 60, null, null));
		assertConflict(json(MONDAY_10.plusWeeks(1), 60));
		assertFree(json(MONDAY_10.plusWeeks(2), 60));
		// Replaces the stored scheduler with one ending after two occurrences, which are the same
		// January 1 and 8. The count is set on the object the mock already returns.
		existing(null, MONDAY.getCode(), 1, DbitfESchedulerEndType.OCCURRENCES, null, time(10, 0, 60, null, null)).setEndoccurencies(2);
		assertConflict(json(MONDAY_10.plusWeeks(1), 60));
		assertFree(json(MONDAY_10.plusWeeks(2), 60));
	}

	@Test
	void relativeRunsFollowTheOpeningHoursOfTheDay() {
		// opening hours 3: Mondays 08:00-18:00; the existing scheduler plays from opening until an hour before closing
		existing(3, 0, null, null, null, time(null, null, null, 0, 1));
		DbItfOpeningHoursItems monday = new DbItfOpeningHoursItems();
		monday.setDaymask(MONDAY.getCode());
		monday.setTimehourstart(8);
		monday.setTimeminstart(0);
		// 600 minutes from 08:00 closes at 18:00, so the stored run lasts from 08:00 to 17:00.
		// 16:30 to 17:30 overlaps it and 17:00 to 18:00 does not.
		monday.setLength(600);
		monday.setActive(true);
		when(hoursDao.loadByOpeningHoursId(3)).thenReturn(List.of(monday));
		assertConflict(json(MONDAY_10.plusMinutes(390), 60));
		assertFree(json(MONDAY_10.plusMinutes(420), 60));
	}

	private DbItfSchedulers existing(Integer openingHoursId, int mask, Integer recurrence, DbitfESchedulerEndType endType,
			LocalDateTime endDate, DbItfSchedulerTimes time) {
		DbItfSchedulers scheduler = new DbItfSchedulers();
		scheduler.setId(7);
		scheduler.setStartdate(MONDAY_10);
		scheduler.setOpeninghoursid(openingHoursId);
		scheduler.setWeeklydaymask(mask);
		scheduler.setWeeklyrecure(recurrence);
		scheduler.setEndtypeEnum(endType);
		scheduler.setEnddate(endDate);
		// A later stub replaces this one, which is how endsStopTheRuns swaps the stored scheduler
		// in the middle of the test.
		when(schedulersDao.loadByZoneId(1)).thenReturn(List.of(scheduler));
		when(timesDao.loadBySchedulerId(7)).thenReturn(List.of(time));
		return scheduler;
	}

	private static DbItfSchedulerTimes time(Integer hour, Integer minute, Integer length, Integer startType, Integer endType) {
		DbItfSchedulerTimes time = new DbItfSchedulerTimes();
		time.setTimehourstart(hour);
		time.setTimeminstart(minute);
		time.setLength(length);
		time.setTimeschedstarttype(startType);
		time.setRelativestartoffset(0);
		time.setTimeschedendtype(endType);
		// Every entry gets start offset 0 and end offset -60 minutes, and the relative case relies
		// on these values.
		time.setRelativeendoffset(-60);
		return time;
	}

	private static SchedulerJson json(LocalDateTime from, int minutes, DaysEnum... days) {
		SchedulerJson json = new SchedulerJson();
		json.setZoneId(1);
		json.setSource(new SchedulerSourceJson(5, null, null));
		json.setFrom(from);
		json.setTo(from.plusMinutes(minutes));
		json.setDays(List.of(days));
		return json;
	}

	private void assertConflict(SchedulerJson json) {
		// The message is compared as well as the type, so any other AxisErrorException from the
		// check fails the test.
		assertEquals(SchedulerExceptionCodes.AXIS_AAM_CALENDAR_TIMES_OVERLAPPED.getMessage(),
				assertThrows(AxisErrorException.class, () -> service.checkTimesOverlapped(json)).getMessage());
	}

	private void assertFree(SchedulerJson json) {
		assertDoesNotThrow(() -> service.checkTimesOverlapped(json));
	}
}
