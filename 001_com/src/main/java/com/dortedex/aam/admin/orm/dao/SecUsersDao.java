/*
 * Data access contract for SecUsers accounts. It covers the single global speaker account,
 * per-site API accounts, and ordinary users with paging and lookup by login. It also checks
 * whether a login exists and replaces digest password hashes.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.db.model.sub.SecUsers;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface SecUsersDao {

    SecUsers getSpeakerSecUser();

    void updateSpeakerSecUser(SecUsers secUsers);

    SecUsers getSiteApiSecUser(AamSite aamSite);

    void updateSiteApiSecUser(SecUsers secUsers);

    SecUsers getSecUser(Integer id);

    void saveSecUser(SecUsers secUsers);

    Page<SecUsers> getSecUsers(Pageable pageable, String query);

    void deleteSecUser(Integer id);

    SecUsers getSecUserByUsername(String name);

    SecUsers getApiSecUserByUsername(String name);

    boolean checkLoginExists(String login);

    /**
     * Replaces the user's digest hash in realm NnLibRealm.
     */
    void saveDigestHash(Integer userId, String hash);

}
