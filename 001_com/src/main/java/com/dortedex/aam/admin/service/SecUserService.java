/*
 * Declares the account operations: paged search, read, create, update and delete of separate
 * accounts, a password change for the global account, and reading and setting the signed-in user's
 * language.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.SecUserGlobalJson;
import com.dortedex.aam.admin.api.json.SecUserJson;
import com.dortedex.aam.admin.api.json.UserCustomization;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Accounts by which devices sign in: the separate ones (owner type MAIN) and the global "Speaker" account; and the UI
 * language of the signed-in web user.
 */
public interface SecUserService {

    Page<SecUserJson> getSecUsers(Pageable pageable, String query);

    SecUserJson getSecUser(Integer userId);

    void deleteSecUser(Integer userId);

    void updateSecUser(Integer userId, SecUserJson secUserJson);

    SecUserJson createSeparateSecUser(SecUserJson secUserJson);

    void updateGlobalSecUser(SecUserGlobalJson secUserJson);

    /**
     * Overloads updateSecUser by argument type: this one changes the signed-in user's own
     * settings, not an account chosen by id.
     */
    void updateSecUser(UserCustomization userCustomization);

    UserCustomization getSecUserCustomization();

    /**
     * Id (sec_users) of the site user signed in by Digest or Basic.
     */
    Integer getCurrentSiteUserId();
}
