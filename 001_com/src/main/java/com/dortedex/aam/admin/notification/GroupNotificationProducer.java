/*
 * Turns changes in the aam_group, sec_groups and sec_role_maps tables into group notifications on
 * /topic/group for users holding AAM_USER_MANAGEMENT_READ. processNotify routes each event by
 * table name; security-group and role-map rows are mapped to the matching AAM group by name and
 * domain flag through GroupUtil and aamGroupDao, while aam_group rows supply the id directly.
 * notifyAamGroup then sends either the id alone for a removal or the full group from groupsService
 * through the inherited notify. Rows that cannot be resolved, and lookups that throw, produce no
 * notification.
 */
package com.dortedex.aam.admin.notification;

import com.dortedex.aam.admin.api.json.GroupJson;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.JsonRpcNotification;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.NotificationSender;
import com.dortedex.aam.admin.db.model.sub.AamGroup;
import com.dortedex.aam.admin.error.UserManagementExceptionCodes;
import com.dortedex.aam.admin.notification.base.BaseEvent;
import com.dortedex.aam.admin.notification.base.BaseProducer;
import com.dortedex.aam.admin.notification.base.NotificationItem;
import com.dortedex.aam.admin.notification.base.WsActionType;
import com.dortedex.aam.admin.orm.dao.AamGroupDao;
import com.dortedex.aam.admin.orm.dao.SecGroupsDao;
import com.dortedex.aam.admin.service.usermanagement.GroupsService;
import com.dortedex.aam.admin.util.NotificationUtil;
import com.dortedex.aam.admin.util.usermanagement.GroupUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.security.model.sub.SecGroups;
import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;
import cz.nn.netspeaker.common.gen.enums.SecESourceType;
import cz.nn.nnmapper.exception.NoRecordException;

import io.github.springwolf.core.asyncapi.annotations.AsyncOperation;
import io.github.springwolf.core.asyncapi.annotations.AsyncPublisher;

import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.messaging.simp.user.SimpUserRegistry;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@ConditionalOnProperty(prefix = "AgendaNotificationProducer", name = "allowed", matchIfMissing = true)
public class GroupNotificationProducer extends BaseProducer<GroupJson> {

    private static final String TOPIC = "/topic/group";
    private static final List<String> TABLES = List.of("aam_group", "sec_groups", "sec_role_maps");
    private static final SecEPermission[] PERMISSIONS = {SecEPermission.AAM_USER_MANAGEMENT_READ};
    private final GroupsService groupsService;
    private final AamGroupDao aamGroupDao;
    private final SecGroupsDao secGroupsDao;

    GroupNotificationProducer(NotificationSender notificationSender, SimpUserRegistry simpUserRegistry, GroupsService groupsService,
                              AamGroupDao aamGroupDao, SecGroupsDao secUsersDao) {
        super(notificationSender, simpUserRegistry);
        this.groupsService = groupsService;
        this.aamGroupDao = aamGroupDao;
        // The secUsersDao argument is stored as the security groups DAO used by
        // processSecRoleMaps.
        this.secGroupsDao = secUsersDao;
    }

    @AsyncPublisher(operation = @AsyncOperation(channelName = "endpoint: /stomp/notifications topic: " + TOPIC, description = "Web API websocket sending changed group data. "
            + "Endpoint is on the wss://serverIP:443/stomp/notifications. Then you need to subscribe to the topic " + TOPIC + "."))
    public void documentThis(JsonRpcNotificationGroupJson notification) {
        // method exists only to carry the documentation annotation
    }

    protected static class JsonRpcNotificationGroupJson extends JsonRpcNotification<List<NotificationItem<GroupJson>>> {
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
    public boolean isSimilarEvent(NotificationItem<GroupJson> ev1, NotificationItem<GroupJson> ev2) {
        // Items count as similar when their group ids are equal; ev1 must carry a non-null id.
        return ev1.getData().getId().equals(ev2.getData().getId());
    }

    @Override
    public void processNotify(BaseEvent apiEvent) {
        // Tables outside TABLES reach the default branch and are only logged.
        switch (apiEvent.getTable()) {
            case "aam_group":
                processAamGroup(apiEvent);
                break;
            case "sec_groups":
                processSecGroups(apiEvent);
                break;
            case "sec_role_maps":
                processSecRoleMaps(apiEvent);
                break;
            default:
                log.error("Unknown table");
        }
    }

    private void processSecRoleMaps(BaseEvent apiEvent) {
        SecRoleMaps secRoleMaps = NotificationUtil.parseProperties(apiEvent, SecRoleMaps.class);

        // Only role maps whose source type is the group code are handled; role maps for other
        // source types are ignored.
        if (secRoleMaps != null && secRoleMaps.getSrctype().equals(SecESourceType.GROUP.getCode())) {
            try {
                // The role map's srcid is the security group id; that group's name gives both the
                // domain flag and the lookup name of the AAM group, and a hit is reported as
                // updated.
                Optional<SecGroups> secGroupsOpt = this.secGroupsDao.find(secRoleMaps.getSrcid());
                if (secGroupsOpt.isPresent()) {
                    boolean isDomain = GroupUtil.isDomain(secGroupsOpt.get().getName());
                    Optional<AamGroup> aamGroupOpt = aamGroupDao.findGroupByName(GroupUtil.getName(secGroupsOpt.get()), isDomain);
                    aamGroupOpt.ifPresent(aamGroup -> notifyAamGroup(aamGroup.getId(), WsActionType.UPDATED));
                }
            } catch (NoRecordException e) {
                // do nothing
            }

        }
    }

    private void processSecGroups(BaseEvent apiEvent) {
        SecGroups secGroups = NotificationUtil.parseProperties(apiEvent, SecGroups.class);
        // Removed security groups are skipped; for other actions the AAM group with the same
        // derived name and domain flag is reported as updated.
        if (secGroups != null && !apiEvent.getAction().equals(WsActionType.REMOVED)) {
            boolean isDomain = GroupUtil.isDomain(secGroups.getName());
            Optional<AamGroup> aamGroupOpt = aamGroupDao.findGroupByName(GroupUtil.getName(secGroups), isDomain);
            // in case group was removed, we do not have enough information to notify client
            aamGroupOpt.ifPresent(aamGroup -> notifyAamGroup(aamGroup.getId(), WsActionType.UPDATED));
        }
    }

    private void processAamGroup(BaseEvent apiEvent) {
        AamGroup aamGroup = NotificationUtil.parseProperties(apiEvent, AamGroup.class);
        if (aamGroup != null) {
            // The event's own action is passed on, so only aam_group changes can produce a removal
            // notification.
            notifyAamGroup(aamGroup.getId(), apiEvent.getAction());
        }
    }

    private void notifyAamGroup(Integer id, WsActionType actionType) {
        GroupJson data = new GroupJson();
        // A removal sends a GroupJson holding only the id, since no lookup is done.
        if (actionType.equals(WsActionType.REMOVED)) {
            data.setId(id);
            this.notify(data, actionType);
        } else {
            try {
                // Any other action loads the full group; if that throws, nothing is sent.
                data = groupsService.getGroup(id);
                this.notify(data, actionType);
            } catch (AxisErrorException ex) {
                // Errors are logged at debug level unless their message key is the
                // user-does-not-exist code, which is dropped silently.
                if (!ex.getAxisErrorResponse().getError().getMessageKey().equals(UserManagementExceptionCodes.AXIS_AAM_USER_DOES_NOT_EXISTS.getKey())) {
                    log.debug("Exception occurred during user notification", ex);
                }
            }
        }
    }
}
