/*
 * Builds the account view of the caller named by the OAuth bearer token. It looks up the matching
 * AamUser and its groups, works out permissions, and turns them into authorized tabs and roles.
 * When no local AamUser exists, both the read and the update path fetch the user from
 * UserManagementService and create a local AamUser with no roles. For existing users, the update
 * writes only the language.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.AccountJson;
import com.dortedex.aam.admin.api.json.UserJson;
import com.dortedex.aam.admin.db.model.sub.AamGroup;
import com.dortedex.aam.admin.db.model.sub.AamUser;
import com.dortedex.aam.admin.db.model.sub.SecUsers;
import com.dortedex.aam.admin.enums.AamPermissionTabs;
import com.dortedex.aam.admin.orm.dao.AamGroupDao;
import com.dortedex.aam.admin.orm.dao.AamUserDao;
import com.dortedex.aam.admin.orm.dao.SecUsersDao;
import com.dortedex.aam.admin.service.usermanagement.UserManagementService;
import com.dortedex.aam.admin.util.usermanagement.OauthPermissionUtil;
import com.dortedex.aam.admin.util.usermanagement.UserUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.security.json.RoleJson;
import cz.nn.common.spring.web.security.model.sub.SecRoles;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.security.oauth2.server.resource.authentication.BearerTokenAuthentication;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class AccountServiceImpl implements AccountService {

  private final AamUserDao aamUserDao;
  private final SecUsersDao secUsersDao;
  private final AamGroupDao aamGroupDao;
  private final UserManagementService userManagementService;

  public AccountServiceImpl(AamUserDao aamUserDao,
                            SecUsersDao secUsersDao,
                            AamGroupDao aamGroupDao,
                            UserManagementService userManagementService) {
    this.aamUserDao = aamUserDao;
    this.secUsersDao = secUsersDao;
    this.aamGroupDao = aamGroupDao;
    this.userManagementService = userManagementService;
  }

  /**
   * Maps a security role to its JSON form with id, name and default flag; it is public, so other
   * classes can reuse it.
   */
  public static final Function<SecRoles, RoleJson> SEC_ROLES_TO_ROLE_JSON = (SecRoles secRoles) -> {
    RoleJson roleJson = new RoleJson();
    roleJson.setId(secRoles.getId());
    roleJson.setName(secRoles.getName());
    roleJson.setIsDefault(secRoles.getIsdefault());
    return roleJson;
  };

  @Override
  public AccountJson getCurrentUserAccount() {
    Optional<AamUser> aamUserOpt = OauthPermissionUtil.getLoggedUser(aamUserDao, true);
    List<AamGroup> aamGroupList = OauthPermissionUtil.getLoggedUserGroups(aamGroupDao);
    // An absent local user is passed on as null, so permissions are worked out from the groups
    // together with that null.
    Set<SecEPermission> permissions = OauthPermissionUtil.getUserPermissions(aamUserOpt.orElse(null), aamGroupList);
    return prepareAccountInfo(aamUserOpt.orElse(null), aamGroupList, permissions);
  }

  @Override
  public void updateCurrentUserAccount(AccountJson accountJson) {
    Optional<AamUser> aamUserOpt = OauthPermissionUtil.getLoggedUser(aamUserDao, true);
    if (aamUserOpt.isPresent()) {
       AamUser aamUser = aamUserOpt.get();
       // SecUsers is loaded again by id and only the language is copied from the request; the
       // other AccountJson fields are not written.
       SecUsers secUsers = secUsersDao.getSecUser(aamUser.getSecUser().getId());
       secUsers.setLanguage(accountJson.getLanguage());
       secUsersDao.saveSecUser(secUsers);
    } else {
      // An unknown caller is registered with an empty role list; accountJson is not used on this
      // path.
      UserJson userInfo = getUnknownUser();
      userInfo.setRoles(Collections.emptyList());
      UserUtil.createNewAamUser(userInfo, secUsersDao, aamUserDao, null);
    }
  }

  /**
   * Looks up the user with the flag false first. If that throws AxisErrorException, returns null,
   * or returns a user whose SID differs from the token's userSID attribute, it repeats the lookup
   * with the flag true and returns that result.
   */
  private UserJson getUnknownUser() {
    BearerTokenAuthentication authentication = OauthPermissionUtil.getAuthentication();
    String sid = authentication.getTokenAttributes().get("userSID").toString();
    String username = OauthPermissionUtil.getCurrentUsername();
    UserJson user = null;
    try {
      user = userManagementService.getUser(username, false);
    } catch (AxisErrorException ex) {
      log.debug("Could not find user on local computer.");
    }
    if (user == null || !user.getSid().equals(sid)) {
      user = userManagementService.getUser(username, true);
    }
    return user;
  }

  private AccountJson prepareAccountInfo(AamUser aamUser, List<AamGroup> aamGroups, Set<SecEPermission> permissions) {
    AccountJson result = new AccountJson();
    if (aamUser != null) {
      result.setUsername(aamUser.getUsername());
      result.setFullName(aamUser.getFullname());
      result.setComment(aamUser.getComment());
      result.setLanguage(aamUser.getSecUser().getLanguage());
    } else {
      // The read path registers the caller too: the fields are copied from the looked-up user
      // before the local AamUser is created.
      UserJson userJson = getUnknownUser();
      result.setUsername(userJson.getUsername());
      result.setFullName(userJson.getFullName());
      result.setComment(userJson.getComment());
      userJson.setRoles(Collections.emptyList());
      UserUtil.createNewAamUser(userJson, secUsersDao, aamUserDao, null);
    }
    // A tab is authorized only when the permissions contain all of the tab's permissions. For
    // example, a tab needing {A, B} is excluded for a user holding only {A}, and a tab with no
    // permissions is always included.
    result.setAuthorizedTabs(Arrays.stream(AamPermissionTabs.values()).filter(tab -> new HashSet<>(permissions).containsAll(tab.getPermissions())).collect(Collectors.toSet()));
    // With a null user, roles come from the groups alone.
    result.setRoles(getRoles(aamUser, aamGroups));
    return result;
  }

  /**
   * Collects the user's direct roles first, then each group's roles whose id is not yet in the
   * result, whether that id came from the user or from an earlier group.
   */
  private Set<RoleJson> getRoles(AamUser aamUser, List<AamGroup> aamGroups) {

    Set<RoleJson> result = new HashSet<>();
    if (aamUser != null) {
      if (aamUser.getSecUser().getSecRoleMaps() != null) {
        result.addAll(aamUser.getSecUser().getSecRoleMaps().stream().<RoleJson>map(item -> SEC_ROLES_TO_ROLE_JSON.apply(item.getSecRole())).toList());
      }
    }
    aamGroups.forEach(group -> result.addAll(group.getSecGroup().getSecRoleMaps().stream()
        .filter(secRoleMaps -> result.stream().noneMatch(item -> item.getId().equals(secRoleMaps.getRoleid())))
        .<RoleJson>map(item -> SEC_ROLES_TO_ROLE_JSON.apply(item.getSecRole())).toList()));

    return result;
  }

}
