/*
 * Turns database change events on zone, zone sink and prop rows into notifications about physical
 * zones on the physical zone topic. processNotify routes each event by table name to a handler
 * that parses the row and finds the zone it touches. Every path ends in notifyZone, which either
 * builds an id-only stub for a removal or reloads the zone through the DAO and drops it unless it
 * is physical. The DAO is the only state held, and it is read only when an event arrives.
 */
package com.dortedex.aam.admin.notification;

import com.dortedex.aam.admin.api.json.ZoneJson;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.JsonRpcNotification;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.NotificationSender;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.notification.base.BaseEvent;
import com.dortedex.aam.admin.notification.base.BaseProducer;
import com.dortedex.aam.admin.notification.base.NotificationItem;
import com.dortedex.aam.admin.notification.base.WsActionType;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.util.NotificationUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.github.springwolf.core.asyncapi.annotations.AsyncOperation;
import io.github.springwolf.core.asyncapi.annotations.AsyncPublisher;

import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.messaging.simp.user.SimpUserRegistry;
import org.springframework.stereotype.Component;

/**
 * Produce notification messages for the physical zone object - send {@link com.dortedex.aam.admin.api.json.ZoneJson}
 */
@Component
@Slf4j
@ConditionalOnProperty(prefix = "PhysicalZoneNotificationProducer", name = "allowed", matchIfMissing = true)
public class PhysicalZoneNotificationProducer extends BaseProducer<ZoneJson> {
    private static final String TOPIC = "/topic/physicalzone";
    /**
     * Table names are matched literally by the switch in processNotify, so a name added here
     * without a matching case only reaches the error log.
     */
    private static final List<String> TABLES = List.of("aam_zone", "aam_zone_sink", "aam_prop");
    private static final SecEPermission[] PERMISSIONS = {/** User need READ zone permission to get notifications about physical zone change **/
            SecEPermission.AAM_ZONE_READ
    };

    private final AamZoneDao aamZoneDao;

    /**
     * Dummy method for springwolf
     */
    @AsyncPublisher(operation = @AsyncOperation(
            channelName = "endpoint: /stomp/notifications topic: " + TOPIC,
            description = "Web API websocket sending changed physicalzone data. Endpoint is on the " +
                    "wss://serverIP:443/stomp/notifications. Then you need to subscribe to the topic " + TOPIC + "."
    ))
    public void documentThis(JsonRpcNotificationZoneJson notification) {
        // empty
    }

    /**
     * A named subclass fixes the generic payload to one concrete type, so the annotated
     * documentThis method has a fixed parameter type to describe.
     */
    protected static class JsonRpcNotificationZoneJson extends JsonRpcNotification<List<NotificationItem<ZoneJson>>> {
    }

    PhysicalZoneNotificationProducer(NotificationSender notificationSender, SimpUserRegistry simpUserRegistry, AamZoneDao aamZoneDao) {
        super(notificationSender, simpUserRegistry);
        this.aamZoneDao = aamZoneDao;
    }

    @Override
    public String getTopic() {
        return TOPIC;
    }

    @Override
    public List<String> getTables() {
        return TABLES;
    }

    @Override
    public SecEPermission[] getPermissions() {
        return PERMISSIONS;
    }

    @Override
    protected boolean isSimilarEvent(NotificationItem<ZoneJson> ev1, NotificationItem<ZoneJson> ev2) {
        // check only id
        return ev1.getData().getId().equals(ev2.getData().getId());
    }

    @Override
    public void processNotify(BaseEvent apiEvent) {
        switch (apiEvent.getTable()) {
            case "aam_zone":
                processZone(apiEvent);
                break;
            case "aam_zone_sink":
                processZoneSink(apiEvent);
                break;
            case "aam_prop":
                processProp(apiEvent);
                break;
            default:
                // Reached for a table outside TABLES, and the event is dropped after logging.
                log.error("Unknown table");
        }
    }

    private void processZone(BaseEvent apiEvent) {
        AamZone zone = NotificationUtil.parseProperties(apiEvent, AamZone.class);
        // Zone rows of other types are ignored here, and the event's own action, including a
        // removal, is passed on.
        if (zone != null && zone.getTypeEnum().equals(NetspkEAamZoneType.PHYSICAL)) {
            notifyZone(zone.getId(), apiEvent.getAction());
        }
    }

    private void processZoneSink(BaseEvent apiEvent) {
        AamZoneSink zoneSink = NotificationUtil.parseProperties(apiEvent, AamZoneSink.class);
        if (zoneSink != null) {
            // Adding, changing or removing a sink changes its zone, so every sink event is
            // reported as an update of the owning zone, and notifyZone then filters out
            // non-physical zones.
            notifyZone(zoneSink.getZoneid(), WsActionType.UPDATED);
        }
    }

    private void processProp(BaseEvent apiEvent) {
        AamProp prop = NotificationUtil.parseProperties(apiEvent, AamProp.class);
        // Only updates of props whose type is ZONE count, and their objectid is taken as the zone
        // id, so an updated ZONE prop with objectid 12 leads to notifyZone(12, UPDATED).
        if (apiEvent.getAction().equals(WsActionType.UPDATED) &&
                prop != null && prop.getNetspkEAamPropType().equals(NetspkEAamPropType.ZONE)) {
            notifyZone(prop.getObjectid(), WsActionType.UPDATED);
        }
    }

    private void notifyZone(final int zoneId, final WsActionType action) {
        ZoneJson zoneJson;
        // A removed zone can no longer be loaded, so a stub carrying just the id is sent instead.
        if (action.equals(WsActionType.REMOVED)) {
            zoneJson = new ZoneJson();
            zoneJson.setId(zoneId);
        } else {
            /** Sinks and props point to any zone, so the zone is loaded and only physical zones are notified **/
            Optional<ZoneJson> zoneJsonOpt = aamZoneDao.findById(zoneId);
            // An id with no zone ends here without any notification, as does a zone of another
            // type. For example, a sink event that arrives after its zone was deleted finds no
            // zone.
            if (zoneJsonOpt.isPresent() && zoneJsonOpt.get().getType().equals(NetspkEAamZoneType.PHYSICAL)) {
                zoneJson = zoneJsonOpt.get();
            } else {
                return;
            }
        }
        notify(zoneJson, action);
    }
}
