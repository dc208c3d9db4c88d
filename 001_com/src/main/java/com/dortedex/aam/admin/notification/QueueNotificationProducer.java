/*
 * Collects updates of library item rows into a static blocking queue instead of sending them to
 * websocket clients. processNotify adds each UPDATED event to notifiQueue and discards every other
 * action, and whatever reads the queue takes the events from there.
 */
package com.dortedex.aam.admin.notification;

import com.dortedex.aam.admin.api.json.LibraryItemJson;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.NotificationSender;
import com.dortedex.aam.admin.notification.base.BaseEvent;
import com.dortedex.aam.admin.notification.base.BaseProducer;
import com.dortedex.aam.admin.notification.base.NotificationItem;
import com.dortedex.aam.admin.notification.base.WsActionType;

import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.messaging.simp.user.SimpUserRegistry;
import org.springframework.stereotype.Component;

/**
 * Collects update events of library items into {@link #notifiQueue}
 */
@Component
@Slf4j
@ConditionalOnProperty(prefix = "QueueNotificationProducer", name = "allowed", matchIfMissing = true)
public class QueueNotificationProducer extends BaseProducer<LibraryItemJson> {
    private static final String TOPIC = "/topic/notifiqueue";
    private static final List<String> TABLES = List.of("aam_library_item");
    /**
     * Empty, so this producer declares no permission.
     */
    private static final SecEPermission[] PERMISSIONS = {};

    /**
     * Static and created without a capacity limit, so every instance shares it and add does not
     * block. Entries stay until some reader takes them.
     */
    public static final BlockingQueue<BaseEvent> notifiQueue = new LinkedBlockingDeque<>();

    /**
     * Create the object
     *
     * @param sender
     * @param simpUserRegistry
     */
    public QueueNotificationProducer(NotificationSender sender, SimpUserRegistry simpUserRegistry) {
        super(sender, simpUserRegistry);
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
    protected boolean isSimilarEvent(NotificationItem<LibraryItemJson> ev1, NotificationItem<LibraryItemJson> ev2) {
        // No two items are ever treated as similar.
        return false;
    }

    @Override
    public boolean hasActiveSubscription() {
        // Constant true, since events here feed the queue and do not depend on who is subscribed
        // to the topic.
        return true;
    }

    /**
     * Put the received event into the queue
     *
     * @param apiEvent
     */
    @Override
    public void processNotify(BaseEvent apiEvent) {
        // We catch only update of the lib_item
        if (apiEvent.getAction().equals(WsActionType.UPDATED)) {
            notifiQueue.add(apiEvent);
        }
    }
}
