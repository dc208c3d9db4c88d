/*
 * Turns changes in scheduler-related tables into per-scheduler notifications on the scheduler
 * topic, each carrying a scheduler id and that scheduler's zone id. processNotify dispatches on
 * the event's table to one handler per table. Each handler maps the changed row to the affected
 * scheduler ids, either directly or through DAO lookups of prop sources, prop sets, device sources
 * or calendar entries, and passes each id to notifyScheduler. notifyScheduler resolves the zone,
 * falls back to notifyReload when none is found, and hands the item to the inherited notify.
 * isSchedulerNotProcessed reads the inherited event cache, and isSimilarEvent decides which
 * pending items match.
 */
package com.dortedex.aam.admin.notification;

import com.dortedex.aam.admin.apiweb.v1.controller.stomp.JsonRpcNotification;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.NotificationSender;
import com.dortedex.aam.admin.db.model.base.AamPropSetBase;
import com.dortedex.aam.admin.db.model.base.AamPropSourceBase;
import com.dortedex.aam.admin.db.model.sub.AamColourMap;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropSet;
import com.dortedex.aam.admin.db.model.sub.AamPropSetSource;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.AamZoneBind;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulerCalendar;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulers;
import com.dortedex.aam.admin.notification.base.BaseEvent;
import com.dortedex.aam.admin.notification.base.BaseProducer;
import com.dortedex.aam.admin.notification.base.NotificationItem;
import com.dortedex.aam.admin.notification.base.WsActionType;
import com.dortedex.aam.admin.notification.data.SchedulerWsData;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamPropSetDao;
import com.dortedex.aam.admin.orm.dao.AamPropSourceDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulerCalendarDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulersDao;
import com.dortedex.aam.admin.util.NotificationUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamColouringType;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;
import cz.nn.nnmapper.exception.NoRecordException;

import io.github.springwolf.core.asyncapi.annotations.AsyncOperation;
import io.github.springwolf.core.asyncapi.annotations.AsyncPublisher;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.messaging.simp.user.SimpUserRegistry;
import org.springframework.stereotype.Component;

/**
 * Scheduler Websocket producer for {@link BaseEvent}
 */
@Component
@ConditionalOnProperty(prefix = "SchedulerNotificationProducer", name = "allowed", matchIfMissing = true)
@Slf4j
public class SchedulerNotificationProducer extends BaseProducer<SchedulerWsData> {

	private static final String TOPIC = "/topic/scheduler";

	/**
	 * Every name here needs a matching case in processNotify; a listed table without a case would
	 * only log an error.
	 */
	private static final List<String> TABLES = List.of("aam_prop_source", "aam_prop_set_source", "aam_dev_source",
			"aam_prop", "db_itf_schedulers", "db_itf_scheduler_calendar", "aam_colour_map");

	private static final SecEPermission[] PERMISSIONS = {SecEPermission.AAM_SCHEDULER_READ};

	private final DbItfSchedulersDao dbItfSchedulersDao;

	private final DbItfSchedulerCalendarDao dbItfSchedulerCalendarDao;

	private final AamDevSourceDao aamDevSourceDao;

	private final AamPropSourceDao aamPropSourceDao;

	private final AamPropSetDao aamPropSetDao;

	SchedulerNotificationProducer(NotificationSender notificationSender, SimpUserRegistry simpUserRegistry, DbItfSchedulersDao dbItfSchedulersDao,
	                              DbItfSchedulerCalendarDao dbItfSchedulerCalendarDao, AamDevSourceDao aamDevSourceDao,
	                              AamPropSourceDao aamPropSourceDao, AamPropSetDao aamPropSetDao) {
		super(notificationSender, simpUserRegistry);
		this.dbItfSchedulersDao = dbItfSchedulersDao;
		this.dbItfSchedulerCalendarDao = dbItfSchedulerCalendarDao;
		this.aamDevSourceDao = aamDevSourceDao;
		this.aamPropSourceDao = aamPropSourceDao;
		this.aamPropSetDao = aamPropSetDao;
	}

	/**
	 * The body is empty; the annotation describes the channel and the parameter type describes the
	 * message shape for AsyncAPI generation.
	 */
	@AsyncPublisher(
			operation = @AsyncOperation(
					channelName = "endpoint: /stomp/notifications topic: /topic/scheduler",
					description = "Web API websocket sending changed scheduler data. Endpoint is on the wss://serverIP:443/stomp/notifications. Then you need to subscribe to the topic /topic/scheduler."
			)

	)
	public void documentThis(JsonRpcNotificationSchedulerWsData notification) {
	}

	/**
	 * Gives the generic notification type a concrete class so it can serve as the documented
	 * parameter type.
	 */
	protected static class JsonRpcNotificationSchedulerWsData extends JsonRpcNotification<List<NotificationItem<SchedulerWsData>>> {
	}

	@Override
	public List<String> getTables() {
		return TABLES;
	}

	@Override
	public String getTopic() {
		return TOPIC;
	}

	@Override
	public SecEPermission[] getPermissions() {
		return PERMISSIONS;
	}

	@Override
	protected boolean isSimilarEvent(NotificationItem<SchedulerWsData> ev1, NotificationItem<SchedulerWsData> ev2) {
		// zone id is null for removed schedulers
		return Objects.equals(ev1.getData().getZoneId(), ev2.getData().getZoneId()) && ev1.getData().getSchedulerId().equals(ev2.getData().getSchedulerId());
	}

	@Override
	public void processNotify(BaseEvent apiEvent) {
		// Each case handles one table name; the strings must match the names in the table list
		// exactly.
		switch (apiEvent.getTable()) {
			case "db_itf_schedulers" -> processDbItfSchedulers(apiEvent);
			case "db_itf_scheduler_calendar" -> processDbItfSchedulerCalendar(apiEvent);
			case "aam_prop_source" -> processPropSource(apiEvent);
			case "aam_prop_set_source" -> processPropSetSource(apiEvent);
			case "aam_dev_source" -> processDevSource(apiEvent);
			case "aam_prop" -> processProp(apiEvent);
			case "aam_colour_map" -> processColourMap(apiEvent);
			default -> log.error("Unknown table");
		}
	}

	/**
	 * True when no item in the inherited event cache already carries this scheduler id. Only the
	 * scheduler and calendar handlers consult it; the other handlers notify whether or not an item
	 * is pending.
	 */
	private boolean isSchedulerNotProcessed(Integer schedulerId) {
		return getEventCache().stream().noneMatch(item -> item.getData().getSchedulerId().equals(schedulerId));
	}

	private void processDbItfSchedulers(BaseEvent apiEvent) {
		DbItfSchedulers scheduler = NotificationUtil.parseProperties(apiEvent, DbItfSchedulers.class);
		if (scheduler != null && isSchedulerNotProcessed(scheduler.getId())) {
			notifyScheduler(scheduler.getId(), apiEvent.getAction());
		}
	}

	private void processDbItfSchedulerCalendar(BaseEvent apiEvent) {
		DbItfSchedulerCalendar event = NotificationUtil.parseProperties(apiEvent, DbItfSchedulerCalendar.class);
		// Only calendar entries starting in a window of about two weeks are reported: strictly
		// after midnight today and before the last instant of the day 14 days ahead. Example, with
		// today as day D: a start at D 00:00 exactly is excluded because isAfter is strict, D+14
		// at 23:59 is included, and D+15 at 00:00 is excluded.
		if (event != null && isSchedulerNotProcessed(event.getSchedulerid()) && event.getStarttime().isAfter(LocalDate.now().atStartOfDay())
				&& event.getStarttime().isBefore(LocalDate.now().plusDays(14).atTime(LocalTime.MAX))) {
			notifyScheduler(event.getSchedulerid(), apiEvent.getAction());
		}
	}

	private void processPropSource(BaseEvent apiEvent) {
		// The row is read through AamZoneBind and only its id is used, as the prop source id to
		// look schedulers up by; removals send nothing.
		AamZoneBind aamPropSource = NotificationUtil.parseProperties(apiEvent, AamZoneBind.class);
		if (aamPropSource != null) {
			if (!apiEvent.getAction().equals(WsActionType.REMOVED)) {
				List<DbItfSchedulers> dbItfSchedulers = dbItfSchedulersDao.loadByPropSourceId(aamPropSource.getId());
				dbItfSchedulers.forEach(scheduler -> notifyScheduler(scheduler.getId(), WsActionType.UPDATED));
			}
		}
	}

	private void processPropSetSource(BaseEvent apiEvent) {
		AamPropSetSource aamPropSetSource = NotificationUtil.parseProperties(apiEvent, AamPropSetSource.class);
		if (aamPropSetSource != null) {
			// Unlike the other relation handlers, this one does not skip removals; schedulers are
			// found through the row's prop set id and each gets an UPDATED item.
			List<DbItfSchedulers> dbItfSchedulers = dbItfSchedulersDao.loadByPropSetId(aamPropSetSource.getPropsetid());
			dbItfSchedulers.forEach(scheduler -> notifyScheduler(scheduler.getId(), WsActionType.UPDATED));
		}
	}

	private void processDevSource(BaseEvent apiEvent) {
		AamDevSource aamDevSource = NotificationUtil.parseProperties(apiEvent, AamDevSource.class);
		if (aamDevSource != null && !apiEvent.getAction().equals(WsActionType.REMOVED)) {
			try {
				// The source is reloaded from the DAO to reach its prop sources, which the parsed
				// row alone does not supply. If no record exists, the NoRecordException is
				// swallowed and nothing is sent.
				aamDevSource = aamDevSourceDao.getAamDevSource(aamDevSource.getId());
				if (aamDevSource.getAamPropSources() != null) {
					List<Integer> propSourceIds = aamDevSource.getAamPropSources().stream().map(AamPropSourceBase::getId).toList();
					// An empty id list skips the query entirely.
					if (!propSourceIds.isEmpty()) {
						List<DbItfSchedulers> dbItfSchedulers = dbItfSchedulersDao.loadByPropSourceIds(propSourceIds);
						dbItfSchedulers.forEach(schedulers -> notifyScheduler(schedulers.getId(), WsActionType.UPDATED));
					}
				}
			} catch (NoRecordException ignore) {
			}
		}
	}

	private void processProp(BaseEvent apiEvent) {
		AamProp aamProp = NotificationUtil.parseProperties(apiEvent, AamProp.class);
		if (aamProp != null && !apiEvent.getAction().equals(WsActionType.REMOVED)) {
			// A prop reaches schedulers both through prop sources and through prop sets, so both
			// paths are queried. A scheduler found by both gets two UPDATED items, and nothing
			// here merges them.
			List<AamPropSource> aamPropSources = aamPropSourceDao.findByPropId(aamProp.getId());
			List<Integer> propSourceIds = aamPropSources.stream().map(AamPropSourceBase::getId).toList();
			List<AamPropSet> aamPropSets = aamPropSetDao.findByPropId(aamProp.getId());
			List<Integer> propSetIds = aamPropSets.stream().map(AamPropSetBase::getId).toList();
			if (!propSourceIds.isEmpty()) {
				List<DbItfSchedulers> dbItfSchedulers = dbItfSchedulersDao.loadByPropSourceIds(propSourceIds);
				dbItfSchedulers.forEach(schedulers -> notifyScheduler(schedulers.getId(), WsActionType.UPDATED));
			}
			if (!propSetIds.isEmpty()) {
				List<DbItfSchedulers> dbItfSchedulers = dbItfSchedulersDao.loadByPropSetIds(propSetIds);
				dbItfSchedulers.forEach(schedulers -> notifyScheduler(schedulers.getId(), WsActionType.UPDATED));
			}
		}
	}

	private void processColourMap(BaseEvent apiEvent) {
		AamColourMap colourMap = NotificationUtil.parseProperties(apiEvent, AamColourMap.class);
		if (colourMap != null && !apiEvent.getAction().equals(WsActionType.REMOVED)) {
			// The colour map's object id means different things by type: for SCHEDULER it is the
			// scheduler id itself, and for CALENDAR it is a calendar entry id that must be
			// resolved to its scheduler. Other types send nothing.
			if (colourMap.getType().equals(NetspkEAamColouringType.SCHEDULER.getCode())) {
				notifyScheduler(colourMap.getObjectid(), WsActionType.UPDATED);
			} else if (colourMap.getType().equals(NetspkEAamColouringType.CALENDAR.getCode())) {
				try {
					// A missing calendar entry is swallowed and nothing is sent.
					DbItfSchedulerCalendar event = dbItfSchedulerCalendarDao.getById(colourMap.getObjectid());
					notifyScheduler(event.getSchedulerid(), WsActionType.UPDATED);
				} catch (NoRecordException ignore) {
				}
			}
		}
	}

	private void notifyScheduler(Integer schedulerId, WsActionType action) {
		Integer zoneId = null;
		// Removed schedulers are not looked up, so their item carries a null zone id.
		if (!action.equals(WsActionType.REMOVED)) {
			zoneId = dbItfSchedulersDao.getZoneId(schedulerId);
			// When a scheduler that is not being removed has no zone, a reload is requested and
			// the item is still sent with a null zone id.
			if (zoneId == null) {
				notifyReload();
			}
		}
		SchedulerWsData data = new SchedulerWsData(zoneId, schedulerId);
		notify(data, action);
	}
}
