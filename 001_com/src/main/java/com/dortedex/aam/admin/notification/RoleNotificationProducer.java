/*
 * Publishes role information on the role topic whenever a role map row changes. processNotify
 * dispatches on the table name. For role map events, the role id from the row is used to load the
 * full role through RolesService, and that role is sent as an update regardless of the row's
 * action. A lookup that reports the role as not found is skipped quietly, while other lookup
 * errors are logged at debug level, and in both cases no notification is sent.
 */
package com.dortedex.aam.admin.notification;

import com.dortedex.aam.admin.api.json.RoleInfoJson;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.JsonRpcNotification;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.NotificationSender;
import com.dortedex.aam.admin.error.UserManagementExceptionCodes;
import com.dortedex.aam.admin.notification.base.BaseEvent;
import com.dortedex.aam.admin.notification.base.BaseProducer;
import com.dortedex.aam.admin.notification.base.NotificationItem;
import com.dortedex.aam.admin.notification.base.WsActionType;
import com.dortedex.aam.admin.service.usermanagement.RolesService;
import com.dortedex.aam.admin.util.NotificationUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.github.springwolf.core.asyncapi.annotations.AsyncOperation;
import io.github.springwolf.core.asyncapi.annotations.AsyncPublisher;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.messaging.simp.user.SimpUserRegistry;
import org.springframework.stereotype.Component;

/**
 * Produce notification messages for the role object - send {@link RoleInfoJson}
 */
@Component
@Slf4j
@ConditionalOnProperty(prefix = "AccessoryNotificationProducer", name = "allowed", matchIfMissing = true)
public class RoleNotificationProducer extends BaseProducer<RoleInfoJson> {
    private static final String TOPIC = "/topic/role";
    private static final List<String> TABLES = List.of("sec_role_maps");
    private static final SecEPermission[] PERMISSIONS = {
            SecEPermission.AAM_USER_MANAGEMENT_READ
    };

    /**
     * Source of the full role data, since the event row itself only carries the role id used to
     * query it.
     */
    private final RolesService rolesService;

    /**
     * Dummy method for springwolf
     */
    @AsyncPublisher(operation = @AsyncOperation(
            channelName = "endpoint: /stomp/notifications topic: " + TOPIC,
            description = "Web API websocket sending changed roles data. Endpoint is on the " +
                    "wss://serverIP:443/stomp/notifications. Then you need to subscribe to the topic " + TOPIC + "."
    ))
    public void documentThis(JsonRpcNotificationRoleInfoJson notification) {
        // empty
    }

    /**
     * Concrete subclass so the documented publisher has a non-generic payload type.
     */
    protected static class JsonRpcNotificationRoleInfoJson extends JsonRpcNotification<List<NotificationItem<RoleInfoJson>>> {
    }

    RoleNotificationProducer(NotificationSender notificationSender, SimpUserRegistry simpUserRegistry, RolesService rolesService) {
        super(notificationSender, simpUserRegistry);
        this.rolesService = rolesService;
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
    public List<String> getTables() {
        return TABLES;
    }

    @Override
    protected boolean isSimilarEvent(NotificationItem<RoleInfoJson> ev1, NotificationItem<RoleInfoJson> ev2) {
        // Items with the same role id match, for example two updates caused by two map rows of
        // role 5.
        return ev1.getData().getId().equals(ev2.getData().getId());
    }

    @Override
    public void processNotify(BaseEvent apiEvent) {
        switch (apiEvent.getTable()) {
            case "sec_role_maps":
                processSecRoleMaps(apiEvent);
                break;
            default:
                // Any table other than sec_role_maps is dropped after logging.
                log.error("Unknown table");
        }
    }

    private void processSecRoleMaps(BaseEvent apiEvent) {
        SecRoleMaps secRoleMaps = NotificationUtil.parseProperties(apiEvent, SecRoleMaps.class);
        if (secRoleMaps != null) {
            try {
                // For example, a changed map row with roleid 5 leads to getRoleInfo(5), and that
                // whole role is sent as UPDATED even when the row was added or removed.
                RoleInfoJson data = rolesService.getRoleInfo(secRoleMaps.getRoleid());
                notify(data, WsActionType.UPDATED);
            } catch (AxisErrorException ex) {
                // a missing role is ignored, other errors are logged
                if (!ex.getAxisErrorResponse().getError().getMessageKey().equals(UserManagementExceptionCodes.AXIS_AAM_ROLE_NOT_FOUND.getKey())) {
                    log.debug("Exception occurred during user notification", ex);
                }
            }
        }
    }
}
