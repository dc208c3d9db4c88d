/*
 * Turns database change events on the zone, zone sink, zone bind, prop and prop category tables
 * into VolumeController notifications on a websocket topic, limited to the mute API permission.
 * processNotify picks a handler by table name. Each handler parses the changed row, finds the
 * volume zone it belongs to, and passes that zone to processFullZone. processFullZone builds the
 * full controller through VolumeControllersUtil and calls the inherited notify. Changes to sinks,
 * binds, props and categories are always sent as UPDATED for the owning zone, while zone events
 * keep their own action. A removed zone is sent as a minimal controller, because its row can no
 * longer be loaded.
 */
package com.dortedex.aam.admin.operationalapi.volumeControllers;

import com.dortedex.aam.admin.apiweb.v1.controller.stomp.JsonRpcNotification;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.NotificationSender;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropCategory;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneBind;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.notification.base.BaseEvent;
import com.dortedex.aam.admin.notification.base.BaseProducer;
import com.dortedex.aam.admin.notification.base.NotificationItem;
import com.dortedex.aam.admin.notification.base.WsActionType;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.orm.dao.AamZoneBindDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.orm.dao.AamZoneSinkDao;
import com.dortedex.aam.admin.util.NotificationUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;
import cz.nn.nnmapper.exception.NoRecordException;

import io.github.springwolf.core.asyncapi.annotations.AsyncOperation;
import io.github.springwolf.core.asyncapi.annotations.AsyncPublisher;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.messaging.simp.user.SimpUserRegistry;
import org.springframework.stereotype.Component;

/**
 * Operational API websocket sending changed volumeControllers data. Endpoint is on the wss://serverIP:443/api/v1.1/notifications . Then you
 * need to subscribe to the topic /topic/volumecontrollers
 */
@Slf4j
@Component
@ConditionalOnProperty(value = "VolumeControllersProducer.allowed", matchIfMissing = true)
public class VolumeControllersProducer extends BaseProducer<VolumeController> {
    /**
     * Clients subscribe to this topic; getTopic returns it and the AsyncAPI annotation below
     * builds its text from it.
     */
    private static final String TOPIC = "/topic/volumecontrollers";
    /**
     * These names must match the case labels in processNotify; a table listed here without a case
     * only reaches the default branch, which logs an error and sends nothing.
     */
    private static final List<String> TABLES = List.of("aam_zone", "aam_zone_sink", "aam_zone_bind", "aam_prop", "aam_prop_category");
    /**
     * getPermissions returns this array, so only the mute API permission is declared for the
     * topic.
     */
    private static final SecEPermission[] PERMISSIONS = {SecEPermission.AAM_MUTE_API};

    private final AamZoneDao aamZoneDao;
    private final AamZoneSinkDao aamZoneSinkDao;
    private final AamZoneBindDao aamZoneBindDao;
    private final AamPropDao aamPropDao;

    /**
     * The four DAOs are used to reload volume zones and to expand a zone into its sink and bind
     * targets.
     */
    public VolumeControllersProducer(
            NotificationSender notificationSender,
            SimpUserRegistry simpUserRegistry,
            AamZoneDao aamZoneDao,
            AamZoneSinkDao aamZoneSinkDao,
            AamZoneBindDao aamZoneBindDao,
            AamPropDao aamPropDao
    ) {
        super(notificationSender, simpUserRegistry);
        this.aamZoneDao = aamZoneDao;
        this.aamZoneSinkDao = aamZoneSinkDao;
        this.aamZoneBindDao = aamZoneBindDao;
        this.aamPropDao = aamPropDao;
    }

    /**
     * The method body is empty; the annotation only attaches the topic description and the payload
     * type to the generated AsyncAPI documentation.
     */
    @AsyncPublisher(operation = @AsyncOperation(
            channelName = "endpoint: /api/v1.1/notifications topic: " + TOPIC,
            description = "Operational API websocket sending changed volumeControllers data. Endpoint is on the " +
                          "wss://serverIP:443/api/v1.1/notifications. Then you need to subscribe to the topic " + TOPIC + "."
    ))
    public void documentThis(JsonRpcNotificationVolumeController notification) {
    }

    /**
     * Fixes the generic notification type to a concrete class, so the documentation can name the
     * published payload.
     */
    protected static class JsonRpcNotificationVolumeController extends JsonRpcNotification<List<NotificationItem<VolumeController>>> {
    }

    @Override
    public void processNotify(BaseEvent apiEvent) {
        // The table name selects how the row is parsed and how its volume zone is found.
        switch (apiEvent.getTable()) {
            case "aam_zone" -> processZone(apiEvent);
            case "aam_zone_sink" -> processZoneSink(apiEvent);
            case "aam_zone_bind" -> processZoneBind(apiEvent);
            case "aam_prop" -> processProp(apiEvent);
            case "aam_prop_category" -> processPropCategory(apiEvent);
            default -> log.error("Unknown table");
        }
    }

    @Override
    public List<String> getTables() {
        return TABLES;
    }

    @Override
    protected boolean isSimilarEvent(NotificationItem<VolumeController> ev1,
                                     NotificationItem<VolumeController> ev2) {
        // Two notifications are similar when their controller ids are equal; both data and id must
        // be non-null, or this throws.
        return ev1.getData().getId().equals(ev2.getData().getId());
    }

    @Override
    public String getTopic() {
        return TOPIC;
    }

    @Override
    public SecEPermission[] getPermissions() {
        return PERMISSIONS;
    }

    /**
     * A category row only refers to its prop, so the prop is loaded by propid and handled like a
     * prop change; if the prop no longer exists, NoRecordException is swallowed and nothing is
     * sent.
     */
    private void processPropCategory(BaseEvent apiEvent) {
        AamPropCategory propCategory = NotificationUtil.parseProperties(apiEvent, AamPropCategory.class);
        if (propCategory == null) {
            return;
        }
        try {
            AamProp aamProp = aamPropDao.loadPropById(propCategory.getPropid());
            processPropFull(aamProp);
        } catch (NoRecordException ignored) {
            //do nothing
        }
    }

    private void processProp(BaseEvent apiEvent) {
        AamProp prop = NotificationUtil.parseProperties(apiEvent, AamProp.class);
        processPropFull(prop);
    }

    /**
     * Only props of type ZONE are relevant, and their objectid is read as the zone id, so objectid
     * must be non-null here.
     */
    private void processPropFull(AamProp prop) {
        if (prop == null
            || prop.getNetspkEAamPropType() != NetspkEAamPropType.ZONE) {
            return;
        }
        AamZone zone = aamZoneDao.getAamZone(prop.getObjectid().intValue(), NetspkEAamZoneType.VOLUME);
        // The zone type is checked again even though VOLUME is passed to the DAO, so a missing
        // zone or one of another type stops here without a notification.
        if (zone == null || zone.getTypeEnum() != NetspkEAamZoneType.VOLUME) {
            return;
        }
        processFullZone(zone, WsActionType.UPDATED);
    }

    /**
     * A bind row belongs to the volume zone named by its zoneid, and any bind change is reported
     * as an update of that zone.
     */
    private void processZoneBind(BaseEvent apiEvent) {
        AamZoneBind zoneBind = NotificationUtil.parseProperties(apiEvent, AamZoneBind.class);
        if (zoneBind == null) {
            return;
        }

        AamZone zone = aamZoneDao.getAamZone(zoneBind.getZoneid().intValue(), NetspkEAamZoneType.VOLUME);
        if (zone == null || zone.getTypeEnum() != NetspkEAamZoneType.VOLUME) {
            return;
        }
        processFullZone(zone, WsActionType.UPDATED);
    }

    /**
     * The same as for binds: a sink change is reported as an update of the volume zone named by
     * its zoneid.
     */
    private void processZoneSink(BaseEvent apiEvent) {
        AamZoneSink zoneSink = NotificationUtil.parseProperties(apiEvent, AamZoneSink.class);
        if (zoneSink == null) {
            return;
        }

        AamZone zone = aamZoneDao.getAamZone(zoneSink.getZoneid().intValue(), NetspkEAamZoneType.VOLUME);
        if (zone == null || zone.getTypeEnum() != NetspkEAamZoneType.VOLUME) {
            return;
        }
        processFullZone(zone, WsActionType.UPDATED);
    }

    /**
     * Builds a full snapshot, querying the zone's sinks and binds, so every path sends the
     * controller's complete current state.
     */
    private void processFullZone(AamZone zone, WsActionType wsActionType) {
        VolumeController volumeController = VolumeControllersUtil.transformToJson(zone, aamZoneBindDao, aamZoneSinkDao);
        notify(volumeController, wsActionType);
    }

    private void processZone(BaseEvent apiEvent) {
        AamZone zone = NotificationUtil.parseProperties(apiEvent, AamZone.class);
        // A zone of any other type, or an event that cannot be parsed, is ignored.
        if (zone == null || zone.getTypeEnum() != NetspkEAamZoneType.VOLUME) {
            return;
        }

        // The event's primary key overwrites any parsed id, and both branches below read it.
        zone.setId(apiEvent.getPrimaryKey());
        // A removed row cannot be reloaded, so only the id and name taken from the event itself
        // are sent.
        if (apiEvent.getAction().equals(WsActionType.REMOVED)) {
            VolumeController volumeController = new VolumeController();
            volumeController.setId(zone.getId().toString());
            volumeController.setNiceName(zone.getName());
            notify(volumeController, apiEvent.getAction());
        } else {
            // For other actions the zone is reloaded from the database, so the notification
            // reflects the stored zone rather than the event payload.
            zone = aamZoneDao.getAamZone(zone.getId().intValue(), NetspkEAamZoneType.VOLUME);
            processFullZone(zone, apiEvent.getAction());
        }
    }
}
