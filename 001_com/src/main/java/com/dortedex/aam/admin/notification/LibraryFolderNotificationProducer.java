/*
 * Forwards library folder changes to /topic/libraryfolder for users holding AAM_LIBRARY_READ.
 * Unlike the database-backed producers it does no lookup: processNotify deserializes the event's
 * properties straight into LibraryFolderJson and passes it with the event's action to the
 * inherited notify.
 */
package com.dortedex.aam.admin.notification;

import com.dortedex.aam.admin.api.json.LibraryFolderJson;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.NotificationSender;
import com.dortedex.aam.admin.notification.base.BaseEvent;
import com.dortedex.aam.admin.notification.base.BaseProducer;
import com.dortedex.aam.admin.notification.base.NotificationItem;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.messaging.simp.user.SimpUserRegistry;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@ConditionalOnProperty(prefix = "LibraryNotificationProducer", name = "allowed", matchIfMissing = true)
public class LibraryFolderNotificationProducer extends BaseProducer<LibraryFolderJson> {

    private static final String TOPIC = "/topic/libraryfolder";
    private static final List<String> TABLES = List.of("");
    private static final SecEPermission[] PERMISSIONS = {SecEPermission.AAM_LIBRARY_READ};

    public LibraryFolderNotificationProducer(NotificationSender sender, SimpUserRegistry simpUserRegistry) {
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
    protected boolean isSimilarEvent(NotificationItem<LibraryFolderJson> ev1, NotificationItem<LibraryFolderJson> ev2) {
        // Returns false for every pair, so no two items are ever treated as similar.
        return false;
    }

    @Override
    public void processNotify(BaseEvent apiEvent) {
        ObjectMapper objectMapper = new ObjectMapper();
        LibraryFolderJson libraryFolderJson = new LibraryFolderJson();
        try {
            // Any failure while reading the properties JSON, such as a malformed payload or an
            // unknown field, is logged and the event dropped with no notification.
            libraryFolderJson = objectMapper.readValue(apiEvent.getProperties(), LibraryFolderJson.class);
        } catch (Exception ex) {
            log.error("Notification processing failed", ex);
            return;
        }
       // The parsed payload goes out unchanged with the event's action, whatever that action is.
       notify(libraryFolderJson, apiEvent.getAction());
    }

}
