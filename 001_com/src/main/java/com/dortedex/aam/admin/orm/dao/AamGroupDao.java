/*
 * Declares group access. It covers lookup by id, name with a domain flag, or SID, and listings
 * filtered by role, domain flag or id list. It also covers saving, deleting and a bulk clean-up of
 * groups that have no role.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamGroup;

import java.util.List;
import java.util.Optional;

public interface AamGroupDao {

    void save(AamGroup aamGroup);

    AamGroup getGroup(Integer groupId);

    Optional<AamGroup> findById(Integer id);

    Optional<AamGroup> findGroupByName(String name, boolean domain);

    Optional<AamGroup> findGroupBySid(String sid);

    void clearGroupsWithoutRole();

    List<AamGroup> listAll();

    void delete(Integer id);

    List<AamGroup> listBySids(List<String> sids);

    List<AamGroup> listByRoleId(Integer roleId);

    List<AamGroup> listByIds(List<Integer> ids);

    List<AamGroup> listByDomain(boolean domain);

    List<AamGroup> listByRoleIdAndDomain(Integer roleId, boolean domain);
}
