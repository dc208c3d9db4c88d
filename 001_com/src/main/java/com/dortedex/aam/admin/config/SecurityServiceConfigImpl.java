/*
 * Supplies fixed answers to SecurityServiceConfig queries. Most switches are constants, the digest
 * roles and admin name are static values, and the permission map is rebuilt from SecEPermission on
 * each call.
 */
package com.dortedex.aam.admin.config;

import cz.nn.common.spring.web.security.SecurityServiceConfig;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class SecurityServiceConfigImpl implements SecurityServiceConfig {

    /**
     * Set.of gives an immutable set, so callers cannot add roles at runtime.
     */
    private static final Set<String> DIGEST_ROLES = Set.of("ROLE_CTI", "ROLE_TRACEVIEWER");
    /**
     * Public and non-final, so any assignment elsewhere changes what getAdminUserName returns.
     */
    public static String ADMIN_USER_NAME = "root";
    private static final Set<String> PERMISSIONS_CAN_CHANGE_OWN_PASSWORD = null;

    @Override
    public boolean isCombineRolesAndPermissions() {
        return true;
    }

    @Override
    public Map<Integer, String> getSupportedPermissions() {
        // A new map is built on every call, keyed by enum code. If two constants share a code, the
        // later one in declaration order overwrites the earlier.
        Map<Integer, String> permissions = new HashMap<>();
        for (SecEPermission secEPermission : SecEPermission.values()) {
            permissions.put(secEPermission.getCode(), secEPermission.name().toUpperCase());
        }
        return permissions;
    }

    @Override
    public String getAdminUserName() {
        return ADMIN_USER_NAME;
    }

    @Override
    public void logoutCurrentUser() {

    }

    @Override
    public boolean userMustHaveAtLeastOneRole() {
        return false;
    }

    @Override
    public boolean adminUserNameHasDigest() {
        return false;
    }

    @Override
    public Set<String> getDigestRoles() {
        return DIGEST_ROLES;
    }

    @Override
    public boolean isNewUserInitialized() {
        return false;
    }

    @Override
    public Set<String> getPermissionsCanChangeOwnPassword() {
        // Returns null rather than an empty set, so callers must check for null.
        return PERMISSIONS_CAN_CHANGE_OWN_PASSWORD;
    }
}
