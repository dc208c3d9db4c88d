/*
 * Builds the Spring Security user for a login name. It loads the user and its role maps through
 * the DAO and turns each role permission type into a permission name using the configured
 * supported-permission map. It then wraps those names, plus role authorities when configured, in
 * an AamUserDetails. Every public method runs inside a read-only transaction.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.db.model.sub.AamUserDetails;
import com.dortedex.aam.admin.orm.dao.ApiUserManageDaoImpl;

import cz.nn.common.spring.web.security.PermissionGrantedAuthority;
import cz.nn.common.spring.web.security.SecurityServiceConfig;
import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;
import cz.nn.common.spring.web.security.model.sub.SecRolePermissions;
import cz.nn.common.spring.web.security.model.sub.SecUsers;
import cz.nn.common.spring.web.security.service.WebUserServiceImpl;
import cz.nn.nnmapper.exception.NoRecordException;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class AamUserServiceImpl extends WebUserServiceImpl {

  private static final Logger log = LoggerFactory.getLogger(AamUserServiceImpl.class);

  /**
   * Fixed STS id stamped on every AamUserDetails built by loadUserByUsername.
   */
  private static final int MAIN_STS_TYPE = 1;

  private final ApiUserManageDaoImpl userManageDao;

  private final SecurityServiceConfig securityServiceConfig;


  public AamUserServiceImpl(ApiUserManageDaoImpl userManageDao, SecurityServiceConfig securityServiceConfig) {
    this.userManageDao = userManageDao;
    this.securityServiceConfig = securityServiceConfig;
  }

  /**
   * An unknown login name becomes UsernameNotFoundException with the generic "Bad credentials"
   * message, not the DAO's NoRecordException.
   */
  @Override
  public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
    SecUsers user = null;
    try {
      user = userManageDao.getUserWithPermissions(username);
    } catch (NoRecordException e) {
      throw new UsernameNotFoundException("Bad credentials");
    }

    Map<Integer, String> supportedPermissions = securityServiceConfig.getSupportedPermissions();
    // A set, so a permission granted by several roles appears once; for example, two roles both
    // carrying type 3 give one name.
    Set<String> permissions = new HashSet<>();
    List<SecRoleMaps> secRoleMaps = user.getSecRoleMaps();
    for (SecRoleMaps secRoleMap : secRoleMaps) {
      List<SecRolePermissions> secRolePermissions = secRoleMap.getSecRole().getSecRolePermissions();
      for (SecRolePermissions secRolePermission : secRolePermissions) {
        String fromSupportedPermission = supportedPermissions.get(secRolePermission.getType());
        // A permission type missing from the supported map is logged and skipped, so the login
        // still succeeds with the remaining permissions.
        if (fromSupportedPermission != null) {
          permissions.add(fromSupportedPermission);
        } else {
          log.error("Permission " + secRolePermission.getType() + " is not among supported permissions " + supportedPermissions);
        }
      }
    }
    // Get authorities based on permissions
    Collection<GrantedAuthority> combinedAuthorities = permissions.stream()
      .map(PermissionGrantedAuthority::new).collect(Collectors.toSet());

    // Get authorities of roles too (optional)
    if (securityServiceConfig.isCombineRolesAndPermissions()) {
      // Role names come from the inherited convertToRoles and are merged into the same authority
      // collection as the permissions.
      Set<String> roles = convertToRoles(user.getSecRoleMaps());
      Collection<? extends GrantedAuthority> rolesAuthorities = roles.stream().map(SimpleGrantedAuthority::new).collect(Collectors.toSet());
      combinedAuthorities.addAll(rolesAuthorities);
    }

    // A user without a bcrypt hash gets an empty string as the password value, never null.
    AamUserDetails aamUserDetails = new AamUserDetails(user.getId(), username,
      user.getBcrypthash() != null ? user.getBcrypthash() : "", combinedAuthorities);
    aamUserDetails.setName(user.getName());
    aamUserDetails.setEmail(user.getEmail());
    aamUserDetails.setValidated(user.isVerified());
    aamUserDetails.setStsId(MAIN_STS_TYPE);
    aamUserDetails.setInitialized(user.isInitialized());
    // The plain permission names are also kept on the details object, apart from the authority
    // objects.
    aamUserDetails.setRolePermissions(permissions);
    return aamUserDetails;
  }

}
