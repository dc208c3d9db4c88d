/*
 * Turns database changes on the property tables into volume snapshots published on /topic/volumes.
 * BaseProducer.process builds a BaseEvent for each queued change and calls processNotify.
 * processNotify skips REMOVED events and dispatches on the lowercased table name to a handler that
 * obtains the affected AamProp, either parsed from the event's JSON or loaded through AamPropDao.
 * convertAndNotify then fetches site or zone volumes for that prop's object and passes the event
 * to the inherited notify cache. There, events for the same zone are merged before the scheduled
 * sendMessage publishes the batch.
 */
package com.dortedex.aam.admin.notification;

import com.dortedex.aam.admin.api.json.SiteVolumesJson;
import com.dortedex.aam.admin.api.json.ZoneVolumesJson;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.JsonRpcNotification;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.NotificationSender;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.VolumesNotificationEvent;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropCategory;
import com.dortedex.aam.admin.db.model.sub.AamPropCategoryStat;
import com.dortedex.aam.admin.notification.base.BaseEvent;
import com.dortedex.aam.admin.notification.base.BaseProducer;
import com.dortedex.aam.admin.notification.base.NotificationItem;
import com.dortedex.aam.admin.notification.base.WsActionType;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.service.SiteService;
import com.dortedex.aam.admin.service.ZoneVolumeService;
import com.dortedex.aam.admin.util.NotificationUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.github.springwolf.core.asyncapi.annotations.AsyncOperation;
import io.github.springwolf.core.asyncapi.annotations.AsyncPublisher;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.messaging.simp.user.SimpUserRegistry;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@ConditionalOnProperty(prefix = "VolumesNotificationProducer", name = "allowed", matchIfMissing = true)
public class VolumesNotificationProducer extends BaseProducer<VolumesNotificationEvent> {


    /**
     * Shared by getTopic, the documentation annotation and hasActiveSubscription, which matches
     * subscriptions on this exact destination.
     */
    private final static String TOPIC = "/topic/volumes";
    //List of tables on which notfication is listening.
    private final static List<String> TABLES = List.of("aam_prop", "aam_prop_category", "aam_prop_stat", "aam_prop_category_stat");

    private final static SecEPermission[] PERMISSIONS = {SecEPermission.AAM_SITE_READ};

    private final AamPropDao aamPropDao;
    private final SiteService siteService;
    private final ZoneVolumeService zoneVolumeService;

    public VolumesNotificationProducer(NotificationSender sender, SimpUserRegistry simpUserRegistry, AamPropDao aamPropDao,
                                       SiteService siteService, ZoneVolumeService zoneVolumeService) {
        super(sender, simpUserRegistry);
        this.aamPropDao = aamPropDao;
        this.siteService = siteService;
        this.zoneVolumeService = zoneVolumeService;
    }

    /**
     * Has an empty body; the annotation alone describes the topic and payload shape for
     * Springwolf's AsyncAPI documentation.
     */
    @AsyncPublisher(operation = @AsyncOperation(channelName = "endpoint: /stomp/notifications. topic: " + TOPIC, description = "" +
            "Web API websocket sending changed volumes data. Endpoint is on the wss://serverIP:443/stomp/notifications. Then you need to subscribe to the topic " + TOPIC + "."))
    public void documentThis(final JsonRpcNotificationVolumesNotificationEvent notification) {
        //dummy method just for documentation
    }

    /**
     * Gives the documentation a concrete, non-generic payload type.
     */
    protected static class JsonRpcNotificationVolumesNotificationEvent extends JsonRpcNotification<List<NotificationItem<VolumesNotificationEvent>>> {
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

    /**
     * Only zone events can merge: two items match when both carry zone volumes with equal zone
     * ids, so two updates for zone 7 before one flush become a single item, while site-only events
     * are appended separately.
     */
    @Override
    protected boolean isSimilarEvent(NotificationItem<VolumesNotificationEvent> ev1, NotificationItem<VolumesNotificationEvent> ev2) {
        //prevent null on either event data.
        return ev1.getData().getZoneVolumes() != null && ev2.getData().getZoneVolumes() != null
                && ev1.getData().getZoneVolumes().getZoneId().equals(ev2.getData().getZoneVolumes().getZoneId());
    }

    @Override
    public void processNotify(BaseEvent apiEvent) {
        // Deletions of these rows produce no notification from this path.
        if (!apiEvent.getAction().equals(WsActionType.REMOVED)) {
            // Case labels must match TABLES exactly; any other name is logged and dropped.
            switch (apiEvent.getTable()) {
                case "aam_prop":
                    processProp(apiEvent);
                    break;
                case "aam_prop_category":
                    processPropCategory(apiEvent);
                    break;
                case "aam_prop_stat":
                    processPropStat(apiEvent);
                    break;
                case "aam_prop_category_stat":
                    processPropCategoryStat(apiEvent);
                    break;
                default:
                    log.error("Unknown table");
                    break;
            }
        }
    }

    private void processProp(BaseEvent apiEvent) {
        AamProp aamProp = NotificationUtil.parseProperties(apiEvent, AamProp.class);
        convertAndNotify(aamProp, apiEvent.getAction());
    }

    private void processPropCategory(BaseEvent apiEvent) {
        AamPropCategory aamPropCategory = NotificationUtil.parseProperties(apiEvent, AamPropCategory.class);
        // A category row carries only propid, so the prop is loaded to learn its object type and
        // object id.
        AamProp aamProp = aamPropDao.loadPropById(aamPropCategory.getPropid());
        convertAndNotify(aamProp, apiEvent.getAction());
    }

    private void processPropStat(BaseEvent apiEvent) {
        // The event's primary key is used directly as the prop id.
        AamProp aamProp = aamPropDao.loadPropById(apiEvent.getPrimaryKey());
        convertAndNotify(aamProp, apiEvent.getAction());
    }

    private void processPropCategoryStat(BaseEvent apiEvent) {
        AamPropCategoryStat aamPropCategoryStat = NotificationUtil.parseProperties(apiEvent, AamPropCategoryStat.class);
        AamProp aamProp = aamPropDao.loadPropById(aamPropCategoryStat.getPropid());
        convertAndNotify(aamProp, apiEvent.getAction());
    }

    /**
     * Chooses which volumes to send from the prop's object type: a SITE prop with object id 5
     * sends siteService.listVolumes(5) as siteVolumes, a ZONE prop sends zoneVolumes, and other
     * types fill neither field.
     */
    private void convertAndNotify(AamProp aamProp, WsActionType actionType) {
        VolumesNotificationEvent volumesEvent = new VolumesNotificationEvent();
        if (actionType.equals(WsActionType.REMOVED)) {
            // Queues a reload item with no data; it replaces everything cached and blocks further
            // items until it is sent.
            notify(null, actionType, true);
        } else {
            if (aamProp.getObjectTypeEnum().equals(NetspkEAamPropType.SITE)) {
                SiteVolumesJson siteVolumesJson = siteService.listVolumes(aamProp.getObjectid());
                volumesEvent.setSiteVolumes(siteVolumesJson);
            }
            if (aamProp.getObjectTypeEnum().equals(NetspkEAamPropType.ZONE)) {
                ZoneVolumesJson zoneVolumesJson = zoneVolumeService.listVolumes(aamProp.getObjectid());
                volumesEvent.setZoneVolumes(zoneVolumesJson);
            }
            // Uses the non-reload notify, so a pending item for the same zone takes this one's
            // data instead of a second item being added.
            notify(volumesEvent, actionType);
        }
    }
}
