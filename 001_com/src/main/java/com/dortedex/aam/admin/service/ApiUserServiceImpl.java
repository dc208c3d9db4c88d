/*
 * Loads a site-owned user by username for Spring Security and turns it into SimpleUserDetails
 * carrying a digest hash and authorities. The user must be unique, and a user that has an owner
 * must belong to the private leader site. Permissions come from the user's roles, translated
 * through the security configuration's map of supported permissions. Role names are added as extra
 * authorities when the configuration asks for it. The class runs in read-only transactions.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.orm.dao.AamSiteDao;

import cz.nn.common.spring.web.security.PermissionGrantedAuthority;
import cz.nn.common.spring.web.security.SecurityServiceConfig;
import cz.nn.common.spring.web.security.SimpleUserDetails;
import cz.nn.common.spring.web.security.dao.SecDigestRealmsDao;
import cz.nn.common.spring.web.security.dao.UserManageDaoImpl;
import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;
import cz.nn.common.spring.web.security.model.sub.SecRolePermissions;
import cz.nn.common.spring.web.security.model.sub.SecUsers;
import cz.nn.common.spring.web.security.model.sub.SecUsersDigestHash;
import cz.nn.common.spring.web.security.service.WebUserServiceImpl;
import cz.nn.netspeaker.common.gen.enums.SecEUserOwnerType;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@Slf4j
public class ApiUserServiceImpl extends WebUserServiceImpl {

    private static final int MAIN_STS_TYPE = 1;
    private final UserManageDaoImpl userManageDao;
    private final AamSiteDao aamSiteDao;
    private final SecDigestRealmsDao digestRealmsDao;

    private final SecurityServiceConfig securityServiceConfig;

    public ApiUserServiceImpl(UserManageDaoImpl userManageDao,
                              AamSiteDao aamSiteDao,
                              SecDigestRealmsDao digestRealmsDao,
                              SecurityServiceConfig securityServiceConfig) {
        this.userManageDao = userManageDao;
        this.aamSiteDao = aamSiteDao;
        this.digestRealmsDao = digestRealmsDao;
        this.securityServiceConfig = securityServiceConfig;
    }

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {

        // Fetching two rows is enough to tell zero, one and several matches apart, because the
        // total element count is checked rather than the page content.
        Pageable pageable = PageRequest.of(0, 2, Sort.by(Sort.Order.asc("id")));
        Page<SecUsers> usersPage = userManageDao.getUsers(pageable, username, null, SecEUserOwnerType.SITE.getCode());

        // No match throws UsernameNotFoundException with a generic message that does not repeat
        // the username.
        if (usersPage.getTotalElements() == 0) {
            throw new UsernameNotFoundException("Bad credentials");
        }
        if (usersPage.getTotalElements() > 1) {
            throw new RuntimeException("Multiple users with username: " + username);
        }
        SecUsers user = usersPage.get().findFirst().get();
        // Users without an owner id pass this check; a non-null owner id that differs from the
        // private leader site's id is rejected.
        if(user.getOwnerId() != null && !user.getOwnerId().equals(aamSiteDao.getPrivateLeaderSite().getId())) {
            throw new RuntimeException("User: " + username + " does not have correct owner Id as id of the PrivateLeaderSite");
        }

        List<SecUsersDigestHash> hashes = userManageDao.getDigestHashForUser(user.getId());
        // The hash is taken from the realm named NnLibRealm; if the user has no hash for that
        // realm, the details carry a null hash.
        int mainGlobalRealmId = digestRealmsDao.getByName("NnLibRealm").getId();
        Optional<SecUsersDigestHash> optHash = hashes.stream().filter(hash -> hash.getRealmid() == mainGlobalRealmId).findFirst();
        String digestHash = null;
        if (optHash.isPresent()) {
            digestHash = optHash.get().getHash();
        }
        Map<Integer, String> supportedPermissions = securityServiceConfig.getSupportedPermissions();
        Set<String> permissions = new HashSet<>();
        List<SecRoleMaps> secRoleMaps = user.getSecRoleMaps();
        // Permission names are collected in a set, so a permission granted by several roles
        // appears once; roles with a null permission list are skipped.
        for (SecRoleMaps secRoleMap : secRoleMaps) {
            List<SecRolePermissions> secRolePermissions = secRoleMap.getSecRole().getSecRolePermissions();
            if (secRolePermissions != null) {
                for (SecRolePermissions secRolePermission : secRolePermissions) {
                    // Permission types missing from the supported map are logged as errors and
                    // left out, and the login does not fail because of them.
                    String fromSupportedPermission = supportedPermissions.get(secRolePermission.getType());
                    if (fromSupportedPermission != null) {
                        permissions.add(fromSupportedPermission);
                    } else {
                        log.error("Permission " + secRolePermission.getType() + " is not among supported permissions " + supportedPermissions);
                    }
                }
            }
        }
        Collection<GrantedAuthority> combinedAuthorities =
                permissions.stream().map(PermissionGrantedAuthority::new).collect(Collectors.toSet());

        // When role combining is on, role names from convertToRoles are added next to the
        // permission authorities as SimpleGrantedAuthority entries.
        if (securityServiceConfig.isCombineRolesAndPermissions()) {
            Set<String> roles = convertToRoles(user.getSecRoleMaps());
            Collection<? extends GrantedAuthority> rolesAuthorities = roles.stream().map(SimpleGrantedAuthority::new).collect(Collectors.toSet());
            combinedAuthorities.addAll(rolesAuthorities);
        }

        SimpleUserDetails simpleUserDetails = new SimpleUserDetails(user.getId(), username, digestHash, combinedAuthorities);
        simpleUserDetails.setName(user.getName());
        simpleUserDetails.setEmail(user.getEmail());
        simpleUserDetails.setValidated(user.isVerified());
        // Every user loaded here gets the fixed STS id MAIN_STS_TYPE.
        simpleUserDetails.setStsId(MAIN_STS_TYPE);
        simpleUserDetails.setInitialized(user.isInitialized());
        return simpleUserDetails;
    }
}
