/*
 * Holds a shared function that turns a stored user, with the role mappings of its sign-in account,
 * into the JSON user sent to clients.
 */
package com.dortedex.aam.admin.service.usermanagement;

import com.dortedex.aam.admin.api.json.UserJson;
import com.dortedex.aam.admin.db.model.sub.AamUser;

import cz.nn.common.spring.web.security.json.RoleJson;

import java.util.Comparator;
import java.util.function.Function;

/**
 * The user conversions the role and group services share.
 */
public class UsersServiceImpl {

  /**
   * Shared with RolesServiceImpl; the roles come out sorted by id, as for groups.
   */
  public static final Function<AamUser, UserJson> AAM_USER_TO_JSON = aamUser -> {
    // The domain flag goes into the constructor; the other fields are copied one to one.
    UserJson userJson = new UserJson(aamUser.isIsdomain());
    userJson.setUsername(aamUser.getUsername());
    userJson.setFullName(aamUser.getFullname());
    userJson.setComment(aamUser.getComment());
    userJson.setId(aamUser.getId());
    userJson.setSid(aamUser.getSid());
    // Needs the user's sign-in account to be present. Each mapped role is converted by
    // UserManagementServiceImpl.SEC_ROLE_TO_JSON, then the roles are sorted by id into an
    // unmodifiable list.
    userJson.setRoles(aamUser.getSecUser().getSecRoleMaps().stream()
        .map(secRoleMaps -> UserManagementServiceImpl.SEC_ROLE_TO_JSON.apply(secRoleMaps.getSecRole()))
        .sorted(Comparator.comparing(RoleJson::getId))
        .toList());
    return userJson;
  };
}
