/*
 * Publishes download status updates for reports on the report topic, with global settings read as
 * the permission it declares. It names no table, because getTables returns an empty list.
 * processNotify maps the event's properties straight into a DownloadStatusJson and sends it as an
 * update, whatever action the event carries.
 */
package com.dortedex.aam.admin.notification;

import com.dortedex.aam.admin.apiweb.v1.controller.logs.DownloadStatusJson;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.JsonRpcNotification;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.NotificationSender;
import com.dortedex.aam.admin.notification.base.BaseEvent;
import com.dortedex.aam.admin.notification.base.BaseProducer;
import com.dortedex.aam.admin.notification.base.NotificationItem;
import com.dortedex.aam.admin.notification.base.WsActionType;
import com.dortedex.aam.admin.util.NotificationUtil;

import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.github.springwolf.core.asyncapi.annotations.AsyncOperation;
import io.github.springwolf.core.asyncapi.annotations.AsyncPublisher;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.messaging.simp.user.SimpUserRegistry;
import org.springframework.stereotype.Component;

/**
 * Produce notification messages for the report objects - send {@link DownloadStatusJson}
 */
@Component
@Slf4j
@ConditionalOnProperty(prefix = "ReportNotificationProducer", name = "allowed", matchIfMissing = true)
public class ReportNotificationProducer extends BaseProducer<DownloadStatusJson> {
    private static final String TOPIC = "/topic/report";
    private static final SecEPermission[] PERMISSIONS = {SecEPermission.AAM_GLOBAL_SETTINGS_READ};

    /**
     * Dummy method for springwolf
     */
    @AsyncPublisher(operation = @AsyncOperation(
            channelName = "endpoint: /stomp/notifications topic: " + TOPIC,
            description = "Web API websocket sending changed report data. Endpoint is on the " +
                    "wss://serverIP:443/stomp/notifications. Then you need to subscribe to the topic " + TOPIC + "."
    ))
    public void documentThis(JsonRpcNotificationDownloadStatusJson notification) {
        // empty
    }

    /**
     * A named subclass fixes the generic payload to one concrete type, so the annotated
     * documentThis method has a fixed parameter type to describe.
     */
    protected static class JsonRpcNotificationDownloadStatusJson extends JsonRpcNotification<List<NotificationItem<DownloadStatusJson>>> {
    }

    /**
     * Create the object
     *
     * @param notificationSender
     * @param simpUserRegistry
     */
    public ReportNotificationProducer(NotificationSender notificationSender, SimpUserRegistry simpUserRegistry) {
        super(notificationSender, simpUserRegistry);
    }

    @Override
    public void processNotify(BaseEvent apiEvent) {
        // The event's properties are mapped as a whole onto the status object, and the event's own
        // action is not read.
        DownloadStatusJson downloadStatusJson = NotificationUtil.parseProperties(apiEvent, DownloadStatusJson.class);
        notify(downloadStatusJson, WsActionType.UPDATED);
    }

    @Override
    public List<String> getTables() {
        // Returns a new empty list and names no table.
        return List.of();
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
    protected boolean isSimilarEvent(NotificationItem<DownloadStatusJson> ev1, NotificationItem<DownloadStatusJson> ev2) {
        // Every pair of items counts as similar, whatever their content, so statuses for two
        // different reports also match.
        return true;
    }
}
