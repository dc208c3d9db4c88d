/*
 * Declares role operations: listing roles, reading one role with its permissions, users and
 * groups, and removing users or groups from a role.
 */
package com.dortedex.aam.admin.service.usermanagement;

import com.dortedex.aam.admin.api.json.RoleInfoJson;
import com.dortedex.aam.admin.api.json.RoleRemoveMemberJson;

import cz.nn.common.spring.web.security.json.RoleJson;

import java.util.List;

public interface RolesService {

    List<RoleJson> listRoles();

    RoleInfoJson getRoleInfo(Integer id);

    void removeMember(Integer id, RoleRemoveMemberJson roleRemoveMemberJson);
}
