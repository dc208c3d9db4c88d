/*
 * Collects the set of permissions granted to a site-owned user through all of that user's roles,
 * reading the user and its permissions through UserManageDao.
 */
package com.dortedex.aam.admin.util.usermanagement;

import cz.nn.common.spring.web.security.dao.UserManageDao;
import cz.nn.common.spring.web.security.model.sub.SecUsers;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;
import cz.nn.netspeaker.common.gen.enums.SecEUserOwnerType;
import cz.nn.netspeaker.common.gen.enums.converter.SecEPermissionConverter;

import java.util.HashSet;
import java.util.Set;

public class DigestPermissionUtil {

    private DigestPermissionUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static Set<SecEPermission> getUserPermissions(String username, UserManageDao userManageDao) {
        // The lookup is limited to the SITE owner type, and its result is used without a null
        // check, so the user must exist.
        SecUsers user = userManageDao.getUserWithPermissions(username, SecEUserOwnerType.SITE.getCode());
        // A HashSet drops permissions shared by several roles, so each permission appears once.
        Set<SecEPermission> result = new HashSet<>();
        user.getSecRoleMaps().forEach(secRoleMaps -> secRoleMaps.getSecRole().getSecRolePermissions().forEach(rolePermission -> {
            result.add(new SecEPermissionConverter().convertToEntityAttribute(rolePermission.getType()));
        }));

        return result;
    }
}
