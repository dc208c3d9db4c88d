/*
 * Publishes audio-session notifications for server-file playback on its own topic by reusing
 * AudioSessionsProducer. The constructor passes every dependency to the parent. The class
 * overrides only getTopic, getPermissions and the AsyncAPI documentation hook, so event selection
 * and payload building stay as the parent defines them.
 */
package com.dortedex.aam.admin.notification;

import com.dortedex.aam.admin.apiweb.v1.controller.stomp.NotificationSender;
import com.dortedex.aam.admin.operationalapi.audiosessions.AudioSessionsProducer;
import com.dortedex.aam.admin.operationalapi.audiosessions.AudioSessionsService;
import com.dortedex.aam.admin.orm.dao.AamDevSinkDao;
import com.dortedex.aam.admin.orm.dao.AamSessionDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;

import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.github.springwolf.core.asyncapi.annotations.AsyncOperation;
import io.github.springwolf.core.asyncapi.annotations.AsyncPublisher;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.messaging.simp.user.SimpUserRegistry;
import org.springframework.stereotype.Component;

/**
 * Play server file Websocket producer
 */
@Component
@ConditionalOnProperty(prefix = "ServerFilePlayNotificationProducer", name = "allowed", matchIfMissing = true)
@Slf4j
public class ServerFilePlayNotificationProducer extends AudioSessionsProducer {

	private static final String TOPIC = "/topic/serverfileplay";

	/**
	 * Same paging read permission that the operational-interface producer requires, so both topics
	 * are gated by one permission.
	 */
	private static final SecEPermission[] PERMISSIONS = {SecEPermission.AAM_PAGING_READ};

	public ServerFilePlayNotificationProducer(NotificationSender notificationSender, SimpUserRegistry simpUserRegistry,
	                                          AudioSessionsService audioSessionsService, AamZoneDao aamZoneDao, AamSessionDao aamSessionDao,
	                                          AamDevSinkDao aamDevSinkDao) {
		// All collaborators go to the parent unchanged; this class keeps no state of its own.
		super(notificationSender, simpUserRegistry, audioSessionsService, aamZoneDao, aamSessionDao, aamDevSinkDao);
	}

	/**
	 * AsyncAPI documentation helper method
	 */
	@Override
	@AsyncPublisher(
			operation = @AsyncOperation(
					channelName = "endpoint: /stomp/notifications topic: /topic/serverfileplay",
					description = "Web API websocket sending changed operator interface play server file data. Endpoint is on the wss://serverIP:443/stomp/notifications. Then you need to subscribe to the topic /topic/serverfileplay."
			)
	)
	public void documentThis(JsonRpcNotificationAudioSession notification) {
	}

	/**
	 * Overrides the parent's topic, so whatever the parent publishes for this instance goes to the
	 * server-file-play topic instead.
	 */
	@Override
	public String getTopic() {
		return TOPIC;
	}

	@Override
	public SecEPermission[] getPermissions() {
		return PERMISSIONS;
	}
}
