/*
 * Declares saving users and looking them up by sid, by username with a domain flag, or by id. It
 * also lists users by role and removes users left without a role.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamUser;

import java.util.List;
import java.util.Optional;

/**
 * The plain finders load users whose roles carry permissions; the WithOrWithoutRoles ones also find
 * users without any role.
 */
public interface AamUserDao {

    void save(AamUser aamUser);

    Optional<AamUser> findUserBySid(String sid);

    Optional<AamUser> findUserBySidWithOrWithoutRoles(String sid);

    /**
     * The domain flag is matched against the user's isdomain column, so it selects between a
     * domain account and a local one.
     */
    Optional<AamUser> findUserByUsernameWithOrWithoutRoles(String username, boolean domain);

    Optional<AamUser> findUserByIdWithOrWithoutRoles(Integer id);

    /**
     * Users holding the role directly, each with all its roles.
     */
    List<AamUser> listByRoleId(Integer roleId);

    /**
     * Deletes the users whose sec user has no role map of its own.
     */
    void clearUsersWithoutRole();
}
