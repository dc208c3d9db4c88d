package com.dortedex.aam.admin.operationalapi.audiosessions;

import com.dortedex.aam.admin.apiweb.v1.controller.stomp.JsonRpcNotification;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.NotificationSender;
import com.dortedex.aam.admin.db.model.sub.AamSession;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneBind;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.notification.base.BaseEvent;
import com.dortedex.aam.admin.notification.base.BaseProducer;
import com.dortedex.aam.admin.notification.base.NotificationItem;
import com.dortedex.aam.admin.notification.base.WsActionType;
import com.dortedex.aam.admin.orm.dao.AamDevSinkDao;
import com.dortedex.aam.admin.orm.dao.AamSessionDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.util.NotificationUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.github.springwolf.core.asyncapi.annotations.AsyncOperation;
import io.github.springwolf.core.asyncapi.annotations.AsyncPublisher;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.messaging.simp.user.SimpUserRegistry;
import org.springframework.stereotype.Component;

/**
 * Producer of audio sessions notifications. This producer
 * is responsible for processing following tables:
 * aam_zone
 * aam_prop_source
 * aam_session
 * aam_dev_sink_stat
 */
@Slf4j
@Component
@ConditionalOnProperty(prefix = "AudioSessionsProducer", name = "allowed", matchIfMissing = true)
public class AudioSessionsProducer extends BaseProducer<AudioSessionStatus> {

    /**
     * Each name here must also have a case in processNotify, otherwise events for that table are
     * only logged as unknown.
     */
    private static final List<String> TABLES = List.of("aam_zone", "aam_prop_source", "aam_session",
            "aam_dev_sink_stat");

    private static final String TOPIC = "/topic/audiosessions";

    private static final SecEPermission[] PERMISSIONS = {SecEPermission.AAM_MUTE_API};

    private final AudioSessionsService audioSessionsService;
    private final AamZoneDao aamZoneDao;
    private final AamSessionDao aamSessionDao;
    private final AamDevSinkDao aamDevSinkDao;

    /**
     * Cache for sending only changed status
     */
    private final HashMap<String, AudioSessionStatus> statusCache;


    public AudioSessionsProducer(NotificationSender notificationSender,
                                 SimpUserRegistry simpUserRegistry,
                                 AudioSessionsService audioSessionsService,
                                 AamZoneDao aamZoneDao,
                                 AamSessionDao aamSessionDao,
                                 AamDevSinkDao aamDevSinkDao) {
        super(notificationSender, simpUserRegistry);
        this.audioSessionsService = audioSessionsService;
        this.aamZoneDao = aamZoneDao;
        this.aamSessionDao = aamSessionDao;
        this.aamDevSinkDao = aamDevSinkDao;
        this.statusCache = new HashMap<>();
    }

    /**
     * Responsible for documenting Stomp notification.
     *
     * @param notification stomp notification
     */
    @AsyncPublisher(operation = @AsyncOperation(channelName = "endpoint: /api/v1.1/notifications topic: "
            + TOPIC, description = "Operational API websocket sending changed audioSessions status data." +
            " Endpoint is on the wss://serverIP:443/api/v1.1/notifications." +
            " Then you need to subscribe to the topic " + TOPIC + "."))
    public void documentThis(JsonRpcNotificationAudioSession notification) {
        /* this method is only for documentation purposes */
    }
    /**
     * Only for documentation
     */
    protected static class JsonRpcNotificationAudioSession extends JsonRpcNotification<List<NotificationItem<AudioSessionStatus>>> {
    }

    @Override
    public void processNotify(BaseEvent apiEvent) {
        // Every table ends in a per-zone status. Events from an unlisted table are logged and
        // dropped.
        switch (apiEvent.getTable()) {
            case "aam_zone" -> processZone(apiEvent);
            case "aam_prop_source" -> processPropSource(apiEvent);
            case "aam_session" -> processSession(apiEvent);
            case "aam_dev_sink_stat" -> processSinkStat(apiEvent);
            default -> log.error("Unknown table");
        }
    }

    @Override
    public List<String> getTables() {
        return TABLES;
    }

    @Override
    public SecEPermission[] getPermissions() {
        return PERMISSIONS;
    }

    /**
     * overrides default implementation. enable to filtering notification items
     * If you update 1 sink (and one device) three time after sec
     * It will results in 3 identical notifications after one seconds. This method
     * decide if we create new or append sub items into the last one instead.
     */
    @Override
    protected boolean isSimilarEvent(NotificationItem<AudioSessionStatus> ev1, NotificationItem<AudioSessionStatus> ev2) {
        // Items for the same zone id count as similar, so repeated updates of one zone merge into
        // one pending notification.
        return ev1.getData().getId().equals(ev2.getData().getId());
    }

    @Override
    public String getTopic() {
        return TOPIC;
    }

    /**
     * Sends status only if it's changed
     *
     * @param status status to send
     * @param action action to send
     */
    private void sendStatus(AudioSessionStatus status, WsActionType action) {
        boolean send = false;
        // The check and the cache write share one lock, so two threads with equal statuses send
        // only once. The send itself happens after the lock is released.
        synchronized (this) {
            var old = statusCache.get(status.getId());
            // Relies on AudioSessionStatus.equals: a status equal to the cached one is never sent
            // again.
            if (old == null || !old.equals(status)) {
                statusCache.put(status.getId(), status);
                send = true;
            }
        }

        if (send) {
            notify(status, action);
        }
    }

    /**
     * Resets status cache.
     */
    public synchronized void resetCache() {
        statusCache.clear();
    }

    /**
     * Process zoneIds - gets only changed and send notification to websocket
     *
     * @param list of zone ids
     */
    private void processZoneList(List<Integer> list) {
        // Deduplicates ids within one call. For example, [5, 5, 7] builds and checks statuses for
        // zones 5 and 7 once each.
        var set = new HashSet<Integer>();

        if (list == null) {
            return;
        }

        for (var item : list) {
            var zone = aamZoneDao.getAamZone(item);
            // Missing zones and zones of any other type than WEB_AUDIO_SESSION are skipped.
            if (zone == null || zone.getTypeEnum() != NetspkEAamZoneType.WEB_AUDIO_SESSION || set.contains(item)) {
                continue;
            }

            set.add(item);

            var status = new AudioSessionStatus();
            audioSessionsService.getAudioSessionStatus(zone, status);

            sendStatus(status, WsActionType.UPDATED);
        }
    }

    /**
     * Process aam_zone changes, zoneId is parsed from event
     * Prepares AudioSessionStatus and sends notification
     *
     * @param apiEvent incoming event
     */
    private void processZone(BaseEvent apiEvent) {
        var zone = NotificationUtil.parseProperties(apiEvent, AamZone.class);
        if (zone == null || zone.getTypeEnum() != NetspkEAamZoneType.WEB_AUDIO_SESSION) {
            return;
        }

        // Only creation and deletion of a zone are reported from this table. Other actions return
        // without sending.
        if (apiEvent.getAction() != WsActionType.ADDED && apiEvent.getAction() != WsActionType.REMOVED) {
            return;
        }

        // The zone id is taken from the event's primary key, not from the parsed properties.
        zone.setId(apiEvent.getPrimaryKey());

        var status = new AudioSessionStatus();
        status.setId(zone.getId().toString());

        // A removed zone is not queried; it is reported as notPlaying.
        if (apiEvent.getAction() != WsActionType.REMOVED) {
            audioSessionsService.getAudioSessionStatus(zone, status);
        } else {
            status.setStatus(AudioSessionStatus.AudioSessionEStatus.notPlaying.toString());
        }

        sendStatus(status, apiEvent.getAction());

        // Dropping the entry after a removal makes a later zone with the same id send its first
        // status.
        synchronized (this) {
            if (apiEvent.getAction() == WsActionType.REMOVED) {
                statusCache.remove(status.getId());
            }
        }
    }

    /**
     * Process aam_prop_source changes, zoneId is in aam_zone_bind(propId) table
     * Prepares AudioSessionStatus and sends notification
     *
     * @param apiEvent incoming event
     */
    private void processPropSource(BaseEvent apiEvent) {
        // The event is parsed as AamZoneBind only to read the zone id.
        var bind = NotificationUtil.parseProperties(apiEvent, AamZoneBind.class);
        if (bind == null || bind.getZoneid() == null) {
            return;
        }

        var status = new AudioSessionStatus();
        status.setId(bind.getZoneid().toString());

        // Status is sent only for WEB_AUDIO_SESSION zones.
        var zone = aamZoneDao.getAamZoneOpt(bind.getZoneid());
        if (zone.isEmpty() || zone.get().getTypeEnum() != NetspkEAamZoneType.WEB_AUDIO_SESSION) {
            return;
        }

        audioSessionsService.getAudioSessionStatus(zone.get(), status);
        sendStatus(status, WsActionType.UPDATED);
    }

    /**
     * Process aam_session changes, zoneIds are looked up by propId and sourceId of the session
     *
     * @param apiEvent incoming event
     */
    private void processSession(BaseEvent apiEvent) {
        var session = NotificationUtil.parseProperties(apiEvent, AamSession.class);
        if (session == null) {
            return;
        }

        // One session can map to several zones; each is refreshed through processZoneList.
        List<Integer> list = aamSessionDao.getSessionsZones(session.getPropid(), session.getSourceid());
        processZoneList(list);
    }

    /**
     * Process aam_dev_sink_stat changes, zoneIds are looked up by sinkId
     *
     * @param apiEvent incoming event
     */
    private void processSinkStat(BaseEvent apiEvent) {
        // The event is parsed as AamZoneSink only to read the sink id.
        var sink = NotificationUtil.parseProperties(apiEvent, AamZoneSink.class);
        if (sink == null || sink.getSinkid() == null) {
            return;
        }

        List<Integer> list = aamDevSinkDao.getZonesBySink(sink.getSinkid());
        processZoneList(list);
    }
}
