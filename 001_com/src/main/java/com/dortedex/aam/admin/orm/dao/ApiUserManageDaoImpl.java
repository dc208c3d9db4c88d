/*
 * Finds API users through the shared user DAO, always passing the site owner code so that lookups
 * only reach site-owned accounts.
 */
package com.dortedex.aam.admin.orm.dao;

import cz.nn.common.spring.web.security.dao.UserManageDao;
import cz.nn.common.spring.web.security.model.sub.SecUsers;
import cz.nn.netspeaker.common.gen.enums.SecEUserOwnerType;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

/**
 * Site API users. It delegates to the library's UserManageDao rather than extending
 * UserManageDaoImpl, so injection of UserManageDaoImpl by type keeps a single candidate.
 */
@Repository
@RequiredArgsConstructor
public class ApiUserManageDaoImpl {

    private final UserManageDao userManageDao;

    /**
     * The site-owned user with its roles and their permissions; throws NoRecordException when there
     * is none.
     */
    public SecUsers getUserWithPermissions(String username) {
        // Only the owner code is added here. The username is passed through unchanged, so matching
        // and the behaviour on a miss come from UserManageDao.
        return userManageDao.getUserWithPermissions(username, SecEUserOwnerType.SITE.getCode());
    }
}
