/*
 * Serves the agenda for one day and lets a caller start or stop a scheduled event, poll the
 * resulting command and pick the source of a multi-source event. getAgendaData merges calendar
 * events for the day with live sessions, and it loads live sessions only when the day is today.
 * startEvent and stopEvent both go through createSchedulerMaintenance, which stores a maintenance
 * row in RUN state and returns its id. checkCommand is then polled with that id until the row is
 * IDLE, when it deletes the row and either reports success or throws. Event ids here are calendar
 * entry ids, mapped to scheduler events through their scheduler id.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.AgendaItemJson;
import com.dortedex.aam.admin.db.model.base.AamSessionBase;
import com.dortedex.aam.admin.db.model.sub.AamMaintenance;
import com.dortedex.aam.admin.db.model.sub.AamPropSet;
import com.dortedex.aam.admin.db.model.sub.AamSchedEvent;
import com.dortedex.aam.admin.db.model.sub.AamSession;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulerCalendar;
import com.dortedex.aam.admin.db.model.sub.SecUsers;
import com.dortedex.aam.admin.error.AgendaExceptionCodes;
import com.dortedex.aam.admin.orm.dao.AamMaintenanceDao;
import com.dortedex.aam.admin.orm.dao.AamPlaylistItemDao;
import com.dortedex.aam.admin.orm.dao.AamPropSetDao;
import com.dortedex.aam.admin.orm.dao.AamSchedEventDao;
import com.dortedex.aam.admin.orm.dao.AamSessionDao;
import com.dortedex.aam.admin.orm.dao.AamZoneBindDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulerCalendarDao;
import com.dortedex.aam.admin.orm.dao.SecUsersDao;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackUsersDao;
import com.dortedex.aam.admin.util.AgendaUtil;
import com.dortedex.aam.admin.util.usermanagement.OauthPermissionUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.common.spring.web.error.GeneralExceptionCodes;
import cz.nn.netspeaker.common.gen.enums.AppEResult;
import cz.nn.netspeaker.common.gen.enums.AppEResultType;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamCommand;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamCommandState;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSessionCommand;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class AgendaServiceImpl implements AgendaService {

    /**
     * The zone, zone-bind, playlist-item and SIP user DAOs are only passed on to AgendaUtil; the
     * other DAOs are queried directly in this class.
     */
    private final DbItfSchedulerCalendarDao dbItfSchedulerCalendarDao;
    private final AamZoneDao aamZoneDao;
    private final AamZoneBindDao aamZoneBindDao;
    private final AamSessionDao aamSessionDao;
    private final AamSchedEventDao aamSchedEventDao;
    private final AamPropSetDao aamPropSetDao;
    private final AamMaintenanceDao aamMaintenanceDao;
    private final SecUsersDao secUsersDao;
    private final AamPlaylistItemDao aamPlaylistItemDao;
    private final SipStackUsersDao sipStackUsersDao;

    public AgendaServiceImpl(DbItfSchedulerCalendarDao dbItfSchedulerCalendarDao,
                             AamZoneDao aamZoneDao,
                             AamZoneBindDao aamZoneBindDao,
                             AamSessionDao aamSessionDao,
                             AamSchedEventDao aamSchedEventDao,
                             AamPropSetDao aamPropSetDao,
                             AamMaintenanceDao aamMaintenanceDao,
                             SecUsersDao secUsersDao,
                             AamPlaylistItemDao aamPlaylistItemDao,
                             SipStackUsersDao sipStackUsersDao) {
        this.dbItfSchedulerCalendarDao = dbItfSchedulerCalendarDao;
        this.aamZoneDao = aamZoneDao;
        this.aamZoneBindDao = aamZoneBindDao;
        this.aamSchedEventDao = aamSchedEventDao;
        this.aamPropSetDao = aamPropSetDao;
        this.aamMaintenanceDao = aamMaintenanceDao;
        this.secUsersDao = secUsersDao;
        this.aamSessionDao = aamSessionDao;
        this.aamPlaylistItemDao = aamPlaylistItemDao;
        this.sipStackUsersDao = sipStackUsersDao;
    }

    @Override
    public List<AgendaItemJson> getAgendaData(LocalDate date) {
        // Asks for events from the first to the last instant of the given day (LocalTime.MIN to
        // LocalTime.MAX); the remaining arguments are fixed as shown.
        List<DbItfSchedulerCalendar> dbItfSchedulerCalendars = dbItfSchedulerCalendarDao.selectEvents(
                null,
                null,
                date.atTime(LocalTime.MIN),
                date.atTime(LocalTime.MAX),
                true,
                false,
                null,
                null
        );
        // Entries with a length of 1440 are kept only when they start exactly at the day's
        // midnight, so such an entry starting at 08:00 on that date is dropped; entries of any
        // other length all pass.
        dbItfSchedulerCalendars = dbItfSchedulerCalendars.stream().filter(event -> {
            if (event.getLength().equals(1440)) {
                return event.getStarttime().equals(date.atTime(LocalTime.MIN));
            }
            return true;
        }).toList();
        List<AamSession> aamSessions = new ArrayList<>();
        // Live sessions count only for the current day; for any other date the list stays empty,
        // so the agenda holds calendar events alone.
        if (date.equals(LocalDate.now())) {
            aamSessions = aamSessionDao.getAll();
        }
        // Sessions flagged as scheduled go to the scheduler builder together with the calendar
        // entries, and the others are turned into items separately.
        List<AamSession> schedulerSessions = aamSessions.stream().filter(AamSessionBase::isSched).toList();
        List<AamSession> otherSessions = aamSessions.stream().filter(aamSession -> !aamSession.isSched()).toList();

        List<AgendaItemJson> agendaItemJsons = new ArrayList<>();
        // Scheduler-based items come first in the returned list, followed by the items for the
        // remaining sessions.
        agendaItemJsons.addAll(AgendaUtil.getAgendaItemJsonForScheduler(dbItfSchedulerCalendars, schedulerSessions, aamZoneDao, aamZoneBindDao, aamPlaylistItemDao));
        agendaItemJsons.addAll(AgendaUtil.getAgendaItemJson(otherSessions, aamZoneDao, aamZoneBindDao, sipStackUsersDao));
        return agendaItemJsons;
    }

    @Override
    public Integer startEvent(int eventId) {
        // Returns the maintenance id that the caller passes to checkCommand to follow the PLAY
        // request.
        return createSchedulerMaintenance(eventId, NetspkEAamSessionCommand.PLAY);
    }

    @Override
    public boolean checkCommand(Integer commandId) {
        // Returns true while the command is in any state other than IDLE. Once the command is IDLE
        // its row is deleted on both outcomes, so a second call with the same id ends in
        // COMMAND_NOT_FOUND.
        AamMaintenance aamMaintenance = aamMaintenanceDao.getById(commandId);
        if (aamMaintenance == null) {
            // An unknown id is reported with HTTP status 500 and the id as the message argument.
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(GeneralExceptionCodes.COMMAND_NOT_FOUND, HttpStatus.INTERNAL_SERVER_ERROR.value(), new Object[]{commandId}));
        } else if (aamMaintenance.getState() == NetspkEAamCommandState.IDLE.getCode()) {
            // Success needs result type GENERAL together with result OK; any other pair, for
            // example GENERAL with a non-OK result, becomes COMMAND_ERROR carrying the id, the
            // result type and the result id.
            if (aamMaintenance.getResultType() == AppEResultType.GENERAL.getCode() &&
                    aamMaintenance.getResultId() == AppEResult.OK.getCode()) {
                aamMaintenanceDao.delete(commandId);
                return false;
            } else {
                // The row is deleted before throwing, so a failed command does not remain stored
                // after it has been reported.
                aamMaintenanceDao.delete(commandId);
                throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(GeneralExceptionCodes.COMMAND_ERROR,
                        HttpStatus.BAD_REQUEST.value(),
                        new Object[]{commandId, aamMaintenance.getResultType(), aamMaintenance.getResultId()}));
            }
        }
        return true;
    }

    @Override
    public Integer stopEvent(int eventId) {
        // Same path as startEvent, but with the STOP session command.
        return createSchedulerMaintenance(eventId, NetspkEAamSessionCommand.STOP);
    }

    /**
     * Both lookups expect the calendar entry and its scheduler event to exist. The request is
     * encoded as command CONTROL_SCHED_SESSION, with int1 holding the PLAY or STOP code and int2
     * the scheduler event id.
     */
    private Integer createSchedulerMaintenance(int eventId, NetspkEAamSessionCommand command) {
        DbItfSchedulerCalendar dbItfSchedulerCalendar = dbItfSchedulerCalendarDao.getById(eventId);
        AamSchedEvent aamSchedEvent = aamSchedEventDao.get(dbItfSchedulerCalendar.getSchedulerid());
        AamMaintenance aamMaintenance = new AamMaintenance();
        aamMaintenance.setCommand(NetspkEAamCommand.CONTROL_SCHED_SESSION.getCode());
        // The row starts in RUN state, and checkCommand treats every state except IDLE as still
        // running.
        aamMaintenance.setState(NetspkEAamCommandState.RUN.getCode());
        aamMaintenance.setRemove(false);
        aamMaintenance.setInt1(command.getCode());
        aamMaintenance.setInt2(aamSchedEvent.getId());
        // int3 records the acting user's id when a username is available; if the user lookup
        // throws AxisErrorException, int3 stays unset and the command is still created.
        String currentUsername = OauthPermissionUtil.getCurrentUsername();
        if (currentUsername != null) {
            try {
                SecUsers currentSecUser = secUsersDao.getSecUserByUsername(currentUsername);
                aamMaintenance.setInt3(currentSecUser.getId());
            } catch (AxisErrorException e) {
                //ignore
            }
        }
        aamMaintenanceDao.create(aamMaintenance);
        // The id is read from the entity after create, and it is the value callers poll with
        // checkCommand.
        return aamMaintenance.getId();
    }

    @Override
    public void selectSource(int eventId, int sourceNumber) {
        DbItfSchedulerCalendar dbItfSchedulerCalendar = dbItfSchedulerCalendarDao.getById(eventId);
        AamSchedEvent aamSchedEvent = aamSchedEventDao.get(dbItfSchedulerCalendar.getSchedulerid());

        // Only events whose scheduled object is a property set accept a source choice;
        // sourceNumber is stored as the selector with no range check.
        if (aamSchedEvent.getObjecttype() == DbitfESchedulerType.AAM_PROP_SET.getCode()) {
            AamPropSet aamPropSet = aamPropSetDao.get(aamSchedEvent.getObjectid());

            aamPropSet.setSelector(sourceNumber);
            aamPropSetDao.save(aamPropSet);
        } else {
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(AgendaExceptionCodes.AXIS_AAM_NOT_MULTISOURCE_EVENT,
                    HttpStatus.BAD_REQUEST.value(), new Object[0]));
        }
    }
}
