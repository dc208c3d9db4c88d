/*
 * Declares the group operations: filtered listing of directory groups, listing and reading stored
 * groups, replacing a group's roles, deleting one or many groups, and registering directory groups
 * with roles.
 */
package com.dortedex.aam.admin.service.usermanagement;

import com.dortedex.aam.admin.api.json.GroupJson;
import com.dortedex.aam.admin.api.json.GroupShortJson;
import com.dortedex.aam.admin.api.json.GroupUpdateJson;
import com.dortedex.aam.admin.api.json.GroupsAddJson;

import java.util.List;

public interface GroupsService {

  List<GroupShortJson> getAllGroups(boolean domain, boolean includeAppGroups, Integer roleId);
  List<GroupJson> getAAMGroups();

  GroupJson getGroup(Integer id);

  GroupJson updateGroup(Integer id, GroupUpdateJson groupUpdateJson);

  void deleteGroup(Integer id);

  void deleteGroups(List<Integer> ids);

  void addGroups(GroupsAddJson groupsAddJson);
}
