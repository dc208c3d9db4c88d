/*
 * Declares directory lookups: short user or group lists chosen by a flag, full records for a set
 * of short entries, single lookups by name and domain flag, and the domain and host names.
 */
package com.dortedex.aam.admin.service.usermanagement;

import com.dortedex.aam.admin.api.json.GroupJson;
import com.dortedex.aam.admin.api.json.GroupShortJson;
import com.dortedex.aam.admin.api.json.UserJson;
import com.dortedex.aam.admin.api.json.UserShortJson;

import java.util.List;
import java.util.Set;

public interface UserManagementService {

  List<UserShortJson> getUsers(boolean domain);

  List<GroupShortJson> getGroups(boolean general);

  List<UserJson> getUsers(Set<UserShortJson> userShorts);

  List<GroupJson> getGroups(Set<GroupShortJson> groupShorts);

  GroupJson getGroup(String name, Boolean domain);

  UserJson getUser(String username, Boolean domain);

  String getDomainName();

  String getHostName();
}
