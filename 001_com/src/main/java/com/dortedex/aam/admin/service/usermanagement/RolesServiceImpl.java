/*
 * Reads roles through SecRolesDao and links them to stored users and groups through role maps.
 * getRoleInfo builds a detail view of a role. The view holds its permissions, the tabs those
 * permissions unlock, and the users and groups that hold the role. Roles flagged as not for web
 * use are refused. removeMember first validates the role through getRoleInfo, then deletes the
 * chosen users' and groups' role maps. It then clears users and groups left without a role and
 * evicts the token introspector's cache.
 */
package com.dortedex.aam.admin.service.usermanagement;

import com.dortedex.aam.admin.api.json.RoleInfoJson;
import com.dortedex.aam.admin.api.json.RoleRemoveMemberJson;
import com.dortedex.aam.admin.config.oauth2.CustomOpaqueTokenIntrospector;
import com.dortedex.aam.admin.db.model.base.AamGroupBase;
import com.dortedex.aam.admin.db.model.base.AamUserBase;
import com.dortedex.aam.admin.db.model.sub.AamGroup;
import com.dortedex.aam.admin.db.model.sub.AamUser;
import com.dortedex.aam.admin.enums.AamPermissionTabs;
import com.dortedex.aam.admin.error.UserManagementExceptionCodes;
import com.dortedex.aam.admin.orm.dao.AamGroupDao;
import com.dortedex.aam.admin.orm.dao.AamUserDao;
import com.dortedex.aam.admin.orm.dao.SecRoleMapsDao;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.common.spring.web.security.dao.SecRolesDao;
import cz.nn.common.spring.web.security.json.RoleJson;
import cz.nn.common.spring.web.security.model.base.SecRoleMapsBase;
import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;
import cz.nn.common.spring.web.security.model.sub.SecRoles;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;
import cz.nn.netspeaker.common.gen.enums.SecESourceType;
import cz.nn.netspeaker.common.gen.enums.converter.SecEPermissionConverter;
import cz.nn.nnmapper.exception.NoRecordException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RolesServiceImpl implements RolesService {

    private final SecRolesDao secRolesDao;
    private final SecRoleMapsDao secRoleMapsDao;
    private final AamUserDao aamUserDao;
    private final AamGroupDao aamGroupDao;
    private final CustomOpaqueTokenIntrospector customOpaqueTokenIntrospector;

    public RolesServiceImpl(
            SecRolesDao secRolesDao,
            SecRoleMapsDao secRoleMapsDao,
            AamUserDao aamUserDao,
            AamGroupDao aamGroupDao,
            CustomOpaqueTokenIntrospector customOpaqueTokenIntrospector) {
        this.secRolesDao = secRolesDao;
        this.secRoleMapsDao = secRoleMapsDao;
        this.aamUserDao = aamUserDao;
        this.aamGroupDao = aamGroupDao;
        this.customOpaqueTokenIntrospector = customOpaqueTokenIntrospector;
    }

    /**
     * Converts each permission row's type code with SecEPermissionConverter into a set. A tab is
     * marked authorized only when that set contains all of the tab's permissions. Example:
     * permissions {A,B} unlock a tab that needs {A} or {A,B}, but not one that needs {A,C}. A tab
     * that requires an empty set is always included.
     */
    public static final Function<SecRoles, RoleInfoJson> SEC_ROLE_TO_INFO = secRoles -> {
        RoleInfoJson roleJson = new RoleInfoJson();
        roleJson.setName(secRoles.getName());
        roleJson.setIsDefault(secRoles.getIsdefault());
        roleJson.setId(secRoles.getId());
        Set<SecEPermission> permissions = secRoles.getSecRolePermissions().stream()
                .map(secRolePermissions -> new SecEPermissionConverter().convertToEntityAttribute(secRolePermissions.getType())).collect(Collectors.toSet());
        roleJson.setPermissions(permissions);
        roleJson.setAuthorizedTabs(
                Arrays.stream(AamPermissionTabs.values())
                        .filter(tab -> new HashSet<>(permissions).containsAll(tab.getPermissions()))
                        .collect(Collectors.toSet()));
        return roleJson;
    };


    /**
     * Returns the roles that getAllWebRoles yields, in DAO order, converted with the shared
     * SEC_ROLE_TO_JSON.
     */
    @Override
    public List<RoleJson> listRoles() {
        List<SecRoles> secRoles = secRolesDao.getAllWebRoles();

        return secRoles.stream()
                .map(UserManagementServiceImpl.SEC_ROLE_TO_JSON)
                .toList();
    }

    /**
     * An unknown id gives 404. Only an explicit false web flag gives 422, because a null flag
     * passes when Boolean.FALSE.equals(null) is false. The users and groups are those the DAOs
     * list for the role, converted with the converters from UsersServiceImpl and
     * GroupsServiceImpl.
     */
    @Override
    public RoleInfoJson getRoleInfo(Integer id) {
        SecRoles secRoles;
        try {
            secRoles = secRolesDao.getRoleWithPermissions(id);
        } catch (NoRecordException ex) {
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
                    UserManagementExceptionCodes.AXIS_AAM_ROLE_NOT_FOUND, HttpStatus.NOT_FOUND.value(), id));
        }

        if (Boolean.FALSE.equals(secRoles.getWeb())) {
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
                    UserManagementExceptionCodes.AXIS_AAM_ROLE_CANNOT_BE_CHANGED_BY_UI,
                    HttpStatus.UNPROCESSABLE_ENTITY.value(), id));
        }
        RoleInfoJson roleInfoJson = SEC_ROLE_TO_INFO.apply(secRoles);
        List<AamUser> aamUsers = aamUserDao.listByRoleId(secRoles.getId());
        roleInfoJson.setUsers(aamUsers.stream()
                .map(UsersServiceImpl.AAM_USER_TO_JSON)
                .toList());
        List<AamGroup> aamGroups = aamGroupDao.listByRoleId(secRoles.getId());
        roleInfoJson.setGroups(aamGroups.stream()
                .map(GroupsServiceImpl.AAM_GROUP_TO_JSON)
                .toList());
        return roleInfoJson;
    }

    /**
     * Validation, map deletions and cleanup share one transaction, so a runtime exception undoes
     * the deleted maps.
     */
    @Transactional
    @Override
    public void removeMember(Integer id, RoleRemoveMemberJson roleRemoveMemberJson) {
        // getRoleInfo refuses a missing role (404) and one the UI must not change (422).
        getRoleInfo(id);
        // The role's maps are loaded once, and both the user branch and the group branch filter
        // this list.
        List<SecRoleMaps> secRoleMaps = secRoleMapsDao.getByRole(id);
        List<Integer> toRemoveIds = new ArrayList<>();
        // A null users list skips users. The request gives AAM user ids, which are mapped to
        // security user ids because maps point to members by srcid plus source type. Example:
        // request [7], where user 7 has security id 40, removes the maps with srcid 40 and the
        // USER code. The type check keeps a group map with the same srcid.
        if (roleRemoveMemberJson.getUsers() != null) {
            List<AamUser> aamUsers = aamUserDao.listByRoleId(id);
            List<Integer> secUserIds = aamUsers.stream()
                    .filter(aamUser -> roleRemoveMemberJson.getUsers().contains(aamUser.getId()))
                    .map(AamUserBase::getSecuserid)
                    .toList();
            toRemoveIds.addAll(secRoleMaps.stream()
                    .filter(secRoleMap -> secUserIds.contains(secRoleMap.getSrcid())
                            && secRoleMap.getSrctype().equals(SecESourceType.USER.getCode()))
                    .map(SecRoleMapsBase::getId)
                    .toList());
        }
        // Groups work the same way, except that default groups are filtered out, so their ids in
        // the request are ignored without an error.
        if (roleRemoveMemberJson.getGroups() != null) {
            List<AamGroup> aamGroups = aamGroupDao.listByRoleId(id);
            List<Integer> secGroupIds = aamGroups.stream()
                    .filter(aamGroup -> roleRemoveMemberJson.getGroups().contains(aamGroup.getId()) && !aamGroup.isIsdefault())
                    .map(AamGroupBase::getSecgroupid)
                    .toList();
            toRemoveIds.addAll(secRoleMaps.stream()
                    .filter(secRoleMap -> secGroupIds.contains(secRoleMap.getSrcid())
                            && secRoleMap.getSrctype().equals(SecESourceType.GROUP.getCode()))
                    .map(SecRoleMapsBase::getId)
                    .toList());
        }
        toRemoveIds.forEach(secRoleMapsDao::delete);
        aamUserDao.clearUsersWithoutRole();
        aamGroupDao.clearGroupsWithoutRole();
        aamUserDao.clearUsersWithoutRole();
        // Evicting the token cache comes after all deletions and cleanup in this call.
        customOpaqueTokenIntrospector.tokenCacheEvict();
    }
}
