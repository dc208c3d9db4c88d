/*
 * Pushes a snapshot of busy sinks and zones to subscribers of the operational-interface topic
 * whenever a temporary, session or device-source row changes. It also deletes a user's temporary
 * objects when that user's websocket closes. processNotify filters the incoming event by table,
 * then rebuilds the whole snapshot through OpInterfaceService.listWebSources and hands it, with
 * the event's action, to the inherited notify. afterWebsocketConnectionClosed runs on its own: it
 * resolves the user from the websocket name, using isDomain to pick the lookup mode, and deletes
 * each zone or device source that the user's temporary records point at.
 */
package com.dortedex.aam.admin.notification;

import com.dortedex.aam.admin.apiweb.v1.controller.opinterface.OpInterfaceWrapJson;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.NotificationSender;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamSession;
import com.dortedex.aam.admin.db.model.sub.AamTemporary;
import com.dortedex.aam.admin.db.model.sub.AamUser;
import com.dortedex.aam.admin.notification.base.BaseEvent;
import com.dortedex.aam.admin.notification.base.BaseProducer;
import com.dortedex.aam.admin.notification.base.NotificationItem;
import com.dortedex.aam.admin.notification.base.WsActionType;
import com.dortedex.aam.admin.notification.data.OpInterfaceWsData;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamTemporaryDao;
import com.dortedex.aam.admin.orm.dao.AamUserDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.service.OpInterfaceService;
import com.dortedex.aam.admin.service.usermanagement.UserManagementService;
import com.dortedex.aam.admin.util.NotificationUtil;
import com.dortedex.aam.admin.util.usermanagement.OauthPermissionUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceStatus;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamTemporaryType;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.messaging.simp.user.SimpUserRegistry;
import org.springframework.stereotype.Component;

/**
 * Operational interface Websocket producer for {@link BaseEvent}
 */
@Component
@ConditionalOnProperty(prefix = "OpInterfaceNotificationProducer", name = "allowed", matchIfMissing = true)
@Slf4j
public class OpInterfaceNotificationProducer extends BaseProducer<OpInterfaceWsData> {

	private static final String TOPIC = "/topic/opinterface";

	/**
	 * Table names this producer reports through getTables; aam_temporary events get no filter in
	 * processNotify, so each one of them yields a snapshot.
	 */
	private static final List<String> TABLES = List.of("aam_temporary", "aam_session", "aam_dev_source");

	/**
	 * getPermissions returns this same shared array on every call.
	 */
	private static final SecEPermission[] PERMISSIONS = {SecEPermission.AAM_PAGING_READ};

	private final AamDevSourceDao aamDevSourceDao;

	private final OpInterfaceService opInterfaceService;

	private final AamTemporaryDao aamTemporaryDao;

	private final AamUserDao aamUserDao;

	private final AamZoneDao aamZoneDao;

	private final UserManagementService userManagementService;

	OpInterfaceNotificationProducer(NotificationSender notificationSender, SimpUserRegistry simpUserRegistry, OpInterfaceService opInterfaceService,
	                                AamDevSourceDao aamDevSourceDao, AamTemporaryDao aamTemporaryDao, AamUserDao aamUserDao, AamZoneDao aamZoneDao,
	                                UserManagementService userManagementService) {
		super(notificationSender, simpUserRegistry);
		this.opInterfaceService = opInterfaceService;
		this.aamDevSourceDao = aamDevSourceDao;
		this.aamTemporaryDao = aamTemporaryDao;
		this.aamUserDao = aamUserDao;
		this.aamZoneDao = aamZoneDao;
		this.userManagementService = userManagementService;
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
	protected boolean isSimilarEvent(NotificationItem<OpInterfaceWsData> ev1, NotificationItem<OpInterfaceWsData> ev2) {
		// Any two items count as similar, so whatever the base producer does with similar items
		// applies to every pair on this topic; this fits items that each carry a full snapshot
		// rather than a single row's change.
		return true;
	}

	@Override
	public void processNotify(BaseEvent apiEvent) {
		OpInterfaceWsData data = new OpInterfaceWsData();

		if ("aam_session".equals(apiEvent.getTable())) {
			// Accept only sessions added as disabled or removed as inactive, of WEB, PLAYONESHOT or INPUT sources
			AamSession aamSession = NotificationUtil.parseProperties(apiEvent, AamSession.class);
			// A session that cannot be parsed skips the filter and still produces a snapshot; if
			// its source id finds no device source, only the status/action test applies. Example:
			// a DISABLED session ADDED for an INPUT source passes, while the same session for a
			// found source of any other type returns early.
			if (aamSession != null) {
				Optional<AamDevSource> aamDevSourceOpt = aamDevSourceDao.findById(aamSession.getSourceid());
				if (!((aamSession.getStatusEnum().equals(NetspkEAamSourceStatus.DISABLED) && apiEvent.getAction().equals(WsActionType.ADDED))
						|| (aamSession.getStatusEnum().equals(NetspkEAamSourceStatus.INACTIVE) && apiEvent.getAction().equals(WsActionType.REMOVED)))
						|| (aamDevSourceOpt.isPresent() && !List.of(NetspkEAamSourceType.WEB,
							NetspkEAamSourceType.PLAYONESHOT, NetspkEAamSourceType.INPUT).contains(aamDevSourceOpt.get().getTypeEnum()))) {
					return;
				}
			}
		}
		if ("aam_dev_source".equals(apiEvent.getTable())) {
			AamDevSource aamDevSource = NotificationUtil.parseProperties(apiEvent, AamDevSource.class);
			// Only WEB device sources pass; a row that fails to parse also ends processing here.
			if (aamDevSource == null || !aamDevSource.getTypeEnum().equals(NetspkEAamSourceType.WEB)) {
				return;
			}
		}
		// The payload is rebuilt from current state rather than from the event row, so the busy
		// lists show everything at this moment, not only the changed row; the table name tells the
		// client which table set it off.
		OpInterfaceWrapJson opInterfaceWrapJson = opInterfaceService.listWebSources();
		data.setBusySinks(opInterfaceWrapJson.getBusySinks());
		data.setBusyZones(opInterfaceWrapJson.getBusyZones());
		data.setTableName(apiEvent.getTable());
		notify(data, apiEvent.getAction());
	}

	@Override
	public void afterWebsocketConnectionClosed(String username) {
		// The lookup uses the name as reduced by getAAMUsername, while isDomain judges the
		// unreduced name; an unknown user means nothing is deleted.
		Optional<AamUser> aamUserOpt = aamUserDao.findUserByUsernameWithOrWithoutRoles(OauthPermissionUtil.getAAMUsername(username), isDomain(username));
		if (aamUserOpt.isPresent()) {
			List<AamTemporary> aamTemporaries = aamTemporaryDao.getByOwnerId(aamUserOpt.get().getSecuserid());
			aamTemporaries.forEach(aamTemporary -> {
				// Each temporary record is checked against both types, so a record of any other
				// type is left alone; the temporary records themselves are not removed here.
				if (aamTemporary.getObjectTypeEnum().equals(NetspkEAamTemporaryType.ZONE)) {
					aamZoneDao.deleteZone(aamTemporary.getObjectid());
				}
				if (aamTemporary.getObjectTypeEnum().equals(NetspkEAamTemporaryType.DEV_SOURCE)) {
					aamDevSourceDao.deleteAamDevSource(aamTemporary.getObjectid());
				}
			});
		}
	}

	private boolean isDomain(String username) {
		return username.contains("\\") && !username.startsWith(userManagementService.getHostName());
	}
}
