/*
 * Keeps local group records (AamGroupDao) linked to security groups, whose role assignments are
 * role maps in SecRoleMapsDao, and reads directory groups through UserManagementService. Adding
 * matches each requested group against the directory lookup. It then either gives an existing
 * stored group the roles it lacks or creates a new stored group. Updating compares the stored role
 * maps with the requested roles and deletes or creates maps to match. Deletion refuses the default
 * group, and a scheduled pass removes stored groups whose SID the directory no longer returns.
 * AAM_GROUP_TO_JSON is the shared converter and is also used by RolesServiceImpl.
 */
package com.dortedex.aam.admin.service.usermanagement;

import com.dortedex.aam.admin.api.json.GroupJson;
import com.dortedex.aam.admin.api.json.GroupShortJson;
import com.dortedex.aam.admin.api.json.GroupUpdateJson;
import com.dortedex.aam.admin.api.json.GroupsAddJson;
import com.dortedex.aam.admin.db.model.base.AamGroupBase;
import com.dortedex.aam.admin.db.model.sub.AamGroup;
import com.dortedex.aam.admin.error.UserManagementExceptionCodes;
import com.dortedex.aam.admin.orm.dao.AamGroupDao;
import com.dortedex.aam.admin.orm.dao.SecGroupsDao;
import com.dortedex.aam.admin.orm.dao.SecRoleMapsDao;
import com.dortedex.aam.admin.util.usermanagement.GroupUtil;
import com.dortedex.aam.admin.util.usermanagement.RoleUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.common.spring.web.security.json.RoleJson;
import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;
import cz.nn.netspeaker.common.gen.enums.SecESourceType;
import cz.nn.nnmapper.exception.NoRecordException;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GroupsServiceImpl implements GroupsService {

  private final AamGroupDao aamGroupDao;
  private final SecGroupsDao secGroupsDao;
  private final SecRoleMapsDao secRoleMapsDao;
  private final UserManagementService userManagementService;
  /**
   * Name that getAllGroups hides from non-domain listings.
   */
  private static final String DEFAULT_GROUP_NAME = "Administrators";

  public GroupsServiceImpl(
      AamGroupDao aamGroupDao,
      SecGroupsDao secGroupsDao,
      SecRoleMapsDao secRoleMapsDao,
      UserManagementService userManagementService) {
    this.aamGroupDao = aamGroupDao;
    this.secGroupsDao = secGroupsDao;
    this.secRoleMapsDao = secRoleMapsDao;
    this.userManagementService = userManagementService;
  }

  /**
   * Copies the stored group's fields into a GroupJson and fills its roles through getGroupRoles,
   * so the entity's security group and that group's role maps must be reachable.
   */
  public static final Function<AamGroup, GroupJson> AAM_GROUP_TO_JSON = aamGroup -> {
    GroupJson groupJson = new GroupJson();
    groupJson.setName(aamGroup.getName());
    groupJson.setComment(aamGroup.getComment());
    groupJson.setId(aamGroup.getId());
    groupJson.setSid(aamGroup.getSid());
    groupJson.setDomain(aamGroup.isIsdomain());
    groupJson.setRoles(GroupsServiceImpl.getGroupRoles(aamGroup));
    groupJson.setIsDefault(aamGroup.isIsdefault());
    return groupJson;
  };


  /**
   * Builds a set of names to hide, drops directory groups with those names, and sorts the rest by
   * name. The names come from three sources: the default group name for non-domain listings,
   * stored groups that already hold roleId, and every stored group of that kind unless
   * includeAppGroups is true. For example, domain=false, roleId=3 and includeAppGroups=true hide
   * Administrators plus the stored local groups that have role 3. Matching uses the name only.
   */
  @Override
  public List<GroupShortJson> getAllGroups(boolean domain, boolean includeAppGroups, Integer roleId) {
    List<GroupShortJson> groups = userManagementService.getGroups(domain);
    Set<String> filterNames = new HashSet<>();
    if (!domain) {
      filterNames.add(DEFAULT_GROUP_NAME);
    }
    if (roleId != null) {
      filterNames.addAll(aamGroupDao.listByRoleIdAndDomain(roleId, domain).stream()
              .map(AamGroupBase::getName).collect(Collectors.toSet()));
    }
    if (!includeAppGroups) {
      filterNames.addAll(aamGroupDao.listByDomain(domain).stream()
              .map(AamGroupBase::getName).collect(Collectors.toSet()));
    }
    return groups.stream()
        .filter(groupShortJson -> !filterNames.contains(groupShortJson.getName()))
        .sorted(Comparator.comparing(GroupShortJson::getName))
        .toList();
  }

  /**
   * Returns every stored group, converted and sorted by name.
   */
  @Override
  public List<GroupJson> getAAMGroups() {
    List<AamGroup> aamGroups = aamGroupDao.listAll();
    return aamGroups.stream()
        .map(AAM_GROUP_TO_JSON)
        .sorted(Comparator.comparing(GroupShortJson::getName))
        .toList();
  }

  /**
   * The whole batch runs in one transaction, so a runtime exception from any group rolls back the
   * groups and role maps already written.
   */
  @Transactional
  @Override
  public void addGroups(GroupsAddJson groupsAddJson) {
    // Up to 150 requested groups are looked up by name; above that all groups are loaded
    List<GroupJson> groupJsons = userManagementService.getGroups(
            groupsAddJson.getGroups().size() <= 150 ?
                    new HashSet<>(groupsAddJson.getGroups()) : null);
    // A requested group matches a directory result only when both name and domain flag are equal,
    // and the first match wins. A request with no match gives an empty Optional, which addGroup
    // skips.
    groupsAddJson.getGroups().stream().forEach(groupShortJson -> {
      Optional<GroupJson> groupJsonOpt = groupJsons.stream()
              .filter(group -> group.getName().equals(groupShortJson.getName())
                      && group.isDomain() == groupShortJson.isDomain())
              .findFirst();
      addGroup(groupJsonOpt, groupsAddJson.getRoles());
    });
  }

  /**
   * Overwrites the directory group's roles with the requested list, then looks up the stored group
   * by SID. An existing stored group only gains role maps for roles it lacks, and no role is
   * removed. If no stored group exists, the group is passed to GroupUtil.createNewAamGroup with
   * the DAOs.
   */
  private void addGroup(Optional<GroupJson> groupJsonOpt, List<RoleJson> roles) {
    if (groupJsonOpt.isPresent()) {
      GroupJson groupJson = groupJsonOpt.get();
      groupJson.setRoles(roles);
      Optional<AamGroup> aamGroupOpt = aamGroupDao.findGroupBySid(groupJson.getSid());
      if (aamGroupOpt.isPresent()) {
        AamGroup aamGroup = aamGroupOpt.get();
        // Example: stored roles {1,2} with requested roles {2,5} create a map only for role 5, and
        // role 1 stays.
        groupJson.getRoles().stream()
                .filter(roleJson -> aamGroup.getSecGroup().getSecRoleMaps().stream()
                        .noneMatch(secRoleMaps -> secRoleMaps.getRoleid().equals(roleJson.getId())))
                .forEach(roleJson -> RoleUtil.createSecRoleMap(
                        roleJson.getId(),
                        aamGroup.getSecgroupid(),
                        SecESourceType.GROUP,
                        secRoleMapsDao));
      } else {
        GroupUtil.createNewAamGroup(groupJson, secGroupsDao, aamGroupDao, secRoleMapsDao);
      }
    }
  }

  /**
   * Turns the mapper's NoRecordException for an unknown id into a 404 error that carries the id.
   */
  @Override
  public GroupJson getGroup(Integer id) {
    try {
      AamGroup aamGroup = aamGroupDao.getGroup(id);
      return AAM_GROUP_TO_JSON.apply(aamGroup);
    } catch (NoRecordException ex) {
      throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
          UserManagementExceptionCodes.AXIS_AAM_GROUP_DOES_NOT_EXISTS, HttpStatus.NOT_FOUND.value(), id));
    }
  }

  /**
   * Makes the group's role maps equal the requested roles. Maps whose role is not requested are
   * deleted, and requested roles without a map are created. Example: stored {1,2} with requested
   * {2,3} delete the map for 1 and create one for 3. The result is built from a second read of the
   * group, and an unknown id becomes a 404.
   */
  @Transactional
  @Override
  public GroupJson updateGroup(Integer id, GroupUpdateJson groupUpdateJson) {
    try {
      AamGroup aamGroup = aamGroupDao.getGroup(id);
      List<SecRoleMaps> secRoleMaps = aamGroup.getSecGroup().getSecRoleMaps();
      List<SecRoleMaps> toDelete = secRoleMaps.stream()
          .filter(maps -> groupUpdateJson.getRoles().stream()
              .noneMatch(role -> role.getId().equals(maps.getRoleid())))
          .toList();
      List<RoleJson> toCreate = groupUpdateJson.getRoles().stream()
          .filter(roleJson -> secRoleMaps.stream()
              .noneMatch(maps -> maps.getRoleid().equals(roleJson.getId())))
          .toList();
      // Both lists are computed before any write, so the deletions cannot change which roles count
      // as new.
      toDelete.forEach(maps -> secRoleMapsDao.delete(maps.getId()));
      toCreate.forEach(roleJson -> RoleUtil.createSecRoleMap(
          roleJson.getId(),
          aamGroup.getSecgroupid(), SecESourceType.GROUP,
          secRoleMapsDao));
      return AAM_GROUP_TO_JSON.apply(aamGroupDao.getGroup(id));
    } catch (NoRecordException ex) {
      throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
          UserManagementExceptionCodes.AXIS_AAM_GROUP_DOES_NOT_EXISTS, HttpStatus.NOT_FOUND.value(), id));
    }
  }

  /**
   * Checks the group before deleting it: a default group gives 400 and an unknown id gives 404.
   */
  @Override
  public void deleteGroup(Integer id) {
    try {
      AamGroup aamGroup = aamGroupDao.getGroup(id);
      if (aamGroup.isIsdefault()) {
        throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
                UserManagementExceptionCodes.AXIS_AAM_GROUP_DEFAULT, HttpStatus.BAD_REQUEST.value(), id));
      }
    } catch (NoRecordException ex) {
      throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
              UserManagementExceptionCodes.AXIS_AAM_GROUP_DOES_NOT_EXISTS, HttpStatus.NOT_FOUND.value(), id));
    }
    aamGroupDao.delete(id);
  }

  /**
   * Deletes the ids in order within one transaction. AxisErrorException is unchecked here, so the
   * first default or unknown id stops the loop and rolls back the deletions already made.
   */
  @Transactional
  @Override
  public void deleteGroups(List<Integer> ids) {
    ids.forEach(this::deleteGroup);
  }

  /**
   * Converts each role map's role with UserManagementServiceImpl.SEC_ROLE_TO_JSON and orders the
   * roles by id, so the output order does not depend on map order.
   */
  private static List<RoleJson> getGroupRoles(AamGroup aamGroup) {
    return aamGroup.getSecGroup().getSecRoleMaps().stream()
        .map(secRoleMaps -> UserManagementServiceImpl.SEC_ROLE_TO_JSON.apply(secRoleMaps.getSecRole()))
        .sorted(Comparator.comparing(RoleJson::getId))
        .toList();
  }

  /**
   * Runs on the cron expression from usermanagement.deletion.check.cron.interval and deletes
   * stored, non-default groups whose SID is missing from the directory result. When the directory
   * result is empty, the whole pass is skipped, so stored groups are not all deleted.
   */
  @Scheduled(cron = "${usermanagement.deletion.check.cron.interval}")
  public void removeDeleted() {
    List<AamGroup> aamGroups = aamGroupDao.listAll();
    // Passing null selects the Set overload, because a boolean parameter cannot take null.
    List<String> groupSids = userManagementService.getGroups(null)
                        .stream()
                        .map(GroupJson::getSid)
                        .toList();
    if (!groupSids.isEmpty()) {
      aamGroups.forEach(group -> {
        // groupSids is a List, so each contains call scans it linearly.
        if (!group.isIsdefault() && !groupSids.contains(group.getSid())) {
          aamGroupDao.delete(group.getId());
        }
      });
    }
  }

}
