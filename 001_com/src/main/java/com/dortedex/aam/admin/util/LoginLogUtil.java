/*
 * Records login and logout events in the user login history. log introspects the token to get its
 * attributes and resolves the matching stored user, creating one without roles when none exists.
 * It then saves a history row stamped with the current time. All collaborators are passed in by
 * the caller, so the class keeps no state and cannot be instantiated.
 */
package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.api.json.UserJson;
import com.dortedex.aam.admin.config.oauth2.CustomOpaqueTokenIntrospector;
import com.dortedex.aam.admin.db.model.sub.AamUser;
import com.dortedex.aam.admin.db.model.sub.AamUserLoginHistory;
import com.dortedex.aam.admin.orm.dao.AamUserDao;
import com.dortedex.aam.admin.orm.dao.AamUserLoginHistoryDao;
import com.dortedex.aam.admin.orm.dao.SecRoleMapsDao;
import com.dortedex.aam.admin.orm.dao.SecUsersDao;
import com.dortedex.aam.admin.service.usermanagement.UserManagementService;
import com.dortedex.aam.admin.util.usermanagement.OauthPermissionUtil;
import com.dortedex.aam.admin.util.usermanagement.UserUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamUserEvent;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.springframework.security.oauth2.server.resource.introspection.BadOpaqueTokenException;

public class LoginLogUtil {

    private LoginLogUtil() {
        // The constructor throws, so even reflection cannot make an instance.
        throw new IllegalStateException("Utility class");
    }

    /**
     * Writes one login history row for the user of the token. A user without an aam_user row (known only
     * through a group, or not at all) first gets one without roles, made from the token's username and userSID.
     * A token that does not introspect as active (a refresh token, one revoked already) writes no row.
     */
    public static void log(NetspkEAamUserEvent event, String token, CustomOpaqueTokenIntrospector introspector,
            AamUserLoginHistoryDao aamUserLoginHistoryDao, SecUsersDao secUsersDao, AamUserDao aamUserDao,
            SecRoleMapsDao secRoleMapsDao, UserManagementService userManagementService) {
        Map<String, Object> attributes;
        try {
            // Only BadOpaqueTokenException is caught; other introspection failures reach the
            // caller.
            attributes = introspector.introspect(token).getAttributes();
        } catch (BadOpaqueTokenException e) {
            return;
        }
        AamUser aamUser = OauthPermissionUtil.getLoggedUser(attributes, aamUserDao, true).orElseGet(() -> {
            // The attributes must carry username and userSID; if one is missing, toString throws
            // NullPointerException.
            String username = attributes.get("username").toString();
            // A local account's domain part is the host name, as in OpInterfaceNotificationProducer.isDomain.
            UserJson userJson = new UserJson(username.contains("\\") && !username.startsWith(userManagementService.getHostName()));
            userJson.setUsername(OauthPermissionUtil.getAAMUsername(username));
            userJson.setSid(attributes.get("userSID").toString());
            userJson.setRoles(List.of());
            // Creates the user with an empty role list; the lookup is then repeated so that the
            // stored entity is what gets returned.
            UserUtil.createNewAamUser(userJson, secUsersDao, aamUserDao, secRoleMapsDao);
            // orElseThrow fails with NoSuchElementException if the new user still cannot be found.
            return OauthPermissionUtil.getLoggedUser(attributes, aamUserDao, true).orElseThrow();
        });

        AamUserLoginHistory history = new AamUserLoginHistory();
        history.setUserid(aamUser.getId());
        history.setEvent(event.getCode());
        // Server local time, stored without a zone.
        history.setTime(LocalDateTime.now());
        aamUserLoginHistoryDao.save(history);
        // Only logout evicts the cache; a login leaves the introspection cache as it is.
        if (event == NetspkEAamUserEvent.LOGOUT) {
            // The introspection above cached the token again, after OauthController evicted it before the revocation.
            introspector.tokenCacheEvict();
        }
    }
}
