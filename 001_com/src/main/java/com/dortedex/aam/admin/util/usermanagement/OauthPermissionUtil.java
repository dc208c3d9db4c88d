/*
 * Works out the logged-in OAuth user, the user's groups and their combined permissions from the
 * bearer token in Spring Security's context. The token attributes "userSID", "groups" and
 * "username" identify the caller, and the first two are resolved to AamUser and AamGroup records
 * through the DAOs. getUserPermissions then merges the permissions from the user's own roles with
 * those from every group's roles. getAuthentication casts the current authentication, so the
 * parameterless overloads assume a bearer-token login.
 */
package com.dortedex.aam.admin.util.usermanagement;

import com.dortedex.aam.admin.db.model.sub.AamGroup;
import com.dortedex.aam.admin.db.model.sub.AamUser;
import com.dortedex.aam.admin.orm.dao.AamGroupDao;
import com.dortedex.aam.admin.orm.dao.AamUserDao;

import cz.nn.netspeaker.common.gen.enums.SecEPermission;
import cz.nn.netspeaker.common.gen.enums.converter.SecEPermissionConverter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.server.resource.authentication.BearerTokenAuthentication;

public class OauthPermissionUtil {

    private OauthPermissionUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * The user part is optional: a null user, or one whose security user has null role maps, adds
     * nothing, while the group list must be non-null. A HashSet keeps each permission once even
     * when the user and several groups grant the same one.
     */
    public static Set<SecEPermission> getUserPermissions(AamUser aamUser, List<AamGroup> aamGroups) {
        Set<SecEPermission> result = new HashSet<>();
        if (aamUser != null && aamUser.getSecUser().getSecRoleMaps() != null) {
            aamUser.getSecUser().getSecRoleMaps().forEach(roleMap -> roleMap.getSecRole().getSecRolePermissions().forEach(rolePermission -> {
                result.add(new SecEPermissionConverter().convertToEntityAttribute(rolePermission.getType()));
            }));
        }
        aamGroups.forEach(aamGroup -> {
            aamGroup.getSecGroup().getSecRoleMaps().forEach(secRoleMaps -> secRoleMaps.getSecRole().getSecRolePermissions().forEach(rolePermission -> {
                result.add(new SecEPermissionConverter().convertToEntityAttribute(rolePermission.getType()));
            }));
        });

        return result;
    }

    /**
     * The token must contain userSID; the flag selects findUserBySidWithOrWithoutRoles instead of
     * findUserBySid.
     */
    public static Optional<AamUser> getLoggedUser(Map<String, Object> tokenAttributes, AamUserDao aamUserDao, boolean possibleWithoutRoles){
        String userSID = tokenAttributes.get("userSID").toString();
        if(possibleWithoutRoles)
            return aamUserDao.findUserBySidWithOrWithoutRoles(userSID);
        return aamUserDao.findUserBySid(userSID);
    }

    public static Optional<AamUser> getLoggedUser(AamUserDao aamUserDao, boolean possibleWithoutRoles){
        return getLoggedUser(getAuthentication().getTokenAttributes(), aamUserDao, possibleWithoutRoles);
    }

    public static List<AamGroup> getLoggedUserGroups(AamGroupDao aamGroupDao){
        return getLoggedUserGroups(getAuthentication().getTokenAttributes(), aamGroupDao);
    }

    /**
     * The token must carry a groups list; an empty list skips the DAO query and returns an empty
     * list.
     */
    public static List<AamGroup> getLoggedUserGroups(Map<String, Object> tokenAttributes, AamGroupDao aamGroupDao){
        List<AamGroup> aamGroups = new ArrayList<>();
        List<String> groupSids = (List<String>) tokenAttributes.get("groups");
        if(!groupSids.isEmpty()){
            aamGroups = aamGroupDao.listBySids(groupSids);
        }

        return aamGroups;
    }

    /**
     * Because this casts without checking the type, any other authentication type fails with
     * ClassCastException.
     */
    public static BearerTokenAuthentication getAuthentication(){
        return (BearerTokenAuthentication) SecurityContextHolder.getContext().getAuthentication();
    }

    public static String getCurrentUsername() {
        return getAAMUsername(getAuthentication().getTokenAttributes().get("username").toString());
    }

    public static String getAAMUsername(String username) {
        if (username.contains("\\")) username = StringUtils.substringAfter(username, "\\");

        return username;
    }
}
