/*
 * Persists one SecRoleMaps row that binds a role to a user or group id. The source type tells
 * which kind of id srcId is, and the row is stamped with the current local time.
 */
package com.dortedex.aam.admin.util.usermanagement;

import com.dortedex.aam.admin.orm.dao.SecRoleMapsDao;

import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;
import cz.nn.netspeaker.common.gen.enums.SecESourceType;

import java.time.LocalDateTime;

public class RoleUtil {

    private RoleUtil(){
        throw new IllegalStateException("Utility class");
    }

    public static void createSecRoleMap( Integer roleId, Integer srcId, SecESourceType srcType, SecRoleMapsDao secRoleMapsDao) {
        SecRoleMaps secRoleMaps = new SecRoleMaps();
        secRoleMaps.setRoleid(roleId);
        secRoleMaps.setSrcid(srcId);
        secRoleMaps.setSrctype(srcType.getCode());
        // LocalDateTime.now() uses the server's default time zone and stores no offset.
        secRoleMaps.setCreated(LocalDateTime.now());
        secRoleMapsDao.save(secRoleMaps);
    }

}
