/*
 * Implements the account operations over SecUsersDao. Every id-based call resolves the account
 * through getSeparate first, so only MAIN accounts can be read, changed or deleted. The language
 * calls find the signed-in web user through AamUserDao and load its sec_users row. Logins are
 * checked for uniqueness before they are set. A password is never put on the entity: savePassword
 * stores only its digest hash, after the entity is saved.
 */
package com.dortedex.aam.admin.service;

import static cz.nn.common.spring.web.error.ExceptionCodesUtils.prepareAxisErrorResponse;

import com.dortedex.aam.admin.api.json.SecUserGlobalJson;
import com.dortedex.aam.admin.api.json.SecUserJson;
import com.dortedex.aam.admin.api.json.UserCustomization;
import com.dortedex.aam.admin.db.model.sub.AamUser;
import com.dortedex.aam.admin.db.model.sub.SecUsers;
import com.dortedex.aam.admin.error.ServerExceptionCodes;
import com.dortedex.aam.admin.error.UserManagementExceptionCodes;
import com.dortedex.aam.admin.orm.dao.AamUserDao;
import com.dortedex.aam.admin.orm.dao.SecUsersDao;
import com.dortedex.aam.admin.util.usermanagement.OauthPermissionUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.GeneralExceptionCodes;
import cz.nn.common.spring.web.security.DigestHashPasswordEncoder;
import cz.nn.common.spring.web.security.SimpleUserDetails;
import cz.nn.netspeaker.common.gen.enums.SecEUserOwnerType;
import cz.nn.nnmapper.exception.NoRecordException;

import java.nio.charset.StandardCharsets;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.DigestUtils;

@Service
@RequiredArgsConstructor
public class SecUserServiceImpl implements SecUserService {

    private final SecUsersDao secUsersDao;
    private final AamUserDao aamUserDao;

    /**
     * Copies only id, name and login, so no password or hash data leaves the service.
     */
    private static SecUserJson toJson(SecUsers secUsers) {
        SecUserJson json = new SecUserJson();
        json.setId(secUsers.getId());
        json.setName(secUsers.getName());
        json.setLogin(secUsers.getLogin());
        return json;
    }

    /**
     * The password is kept only as the digest HA1 of the login in realm NnLibRealm.
     */
    private void savePassword(SecUsers secUsers, String password) {
        // The hash covers login, realm and password, so it must be rebuilt with the current login;
        // e.g. login a and password p give the UTF-8 MD5 hex of a:<realm>:p.
        String ha1 = secUsers.getLogin() + ":" + DigestHashPasswordEncoder.REALM + ":" + password;
        secUsersDao.saveDigestHash(secUsers.getId(), DigestUtils.md5DigestAsHex(ha1.getBytes(StandardCharsets.UTF_8)));
    }

    private void checkLoginFree(String login) {
        if (secUsersDao.checkLoginExists(login)) {
            // A taken login fails with USERNAME_TAKEN and HTTP 409 before anything is written.
            throw new AxisErrorException(prepareAxisErrorResponse(GeneralExceptionCodes.USERNAME_TAKEN, HttpStatus.CONFLICT.value()));
        }
    }

    /**
     * Only separate accounts (owner type MAIN) are reachable by id; the global and site accounts are not.
     */
    private SecUsers getSeparate(Integer userId) {
        // A missing row and an account of another owner type both end in the same 404, so callers
        // cannot tell the two apart.
        try {
            SecUsers secUsers = secUsersDao.getSecUser(userId);
            if (secUsers.getSecEUserOwnerType() == SecEUserOwnerType.MAIN) {
                return secUsers;
            }
        } catch (NoRecordException e) {
            // reported below
        }
        throw new AxisErrorException(prepareAxisErrorResponse(UserManagementExceptionCodes.AXIS_AAM_USER_DOES_NOT_EXISTS,
                HttpStatus.NOT_FOUND.value(), userId));
    }

    private SecUsers getCurrentSecUser() {
        // Fails with USER_UNABLE_TO_DETECT and 404 when no signed-in AamUser is found; the account
        // is then loaded by its secuserid, without the MAIN check.
        AamUser aamUser = OauthPermissionUtil.getLoggedUser(aamUserDao, true).orElseThrow(() -> new AxisErrorException(
                prepareAxisErrorResponse(ServerExceptionCodes.USER_UNABLE_TO_DETECT, HttpStatus.NOT_FOUND.value())));
        return secUsersDao.getSecUser(aamUser.getSecuserid());
    }

    @Override
    public Page<SecUserJson> getSecUsers(Pageable pageable, String query) {
        // Page.map converts the content and keeps the page's paging data and total.
        return secUsersDao.getSecUsers(pageable, query).map(SecUserServiceImpl::toJson);
    }

    @Override
    public SecUserJson getSecUser(Integer userId) {
        return toJson(getSeparate(userId));
    }

    @Override
    @Transactional
    public void deleteSecUser(Integer userId) {
        // Resolving through getSeparate first turns a non-MAIN or missing id into a 404 instead of
        // a delete.
        secUsersDao.deleteSecUser(getSeparate(userId).getId());
    }

    /**
     * The stored hash depends on the login, so a new login without a new password leaves the old hash.
     */
    @Override
    @Transactional
    public void updateSecUser(Integer userId, SecUserJson secUserJson) {
        SecUsers secUsers = getSeparate(userId);
        // The uniqueness check runs only when the sent login differs from the current one, so
        // resending the same login does not fail against the account itself.
        if (secUserJson.isDirtyField(SecUserJson.Fields.login) && !secUserJson.getLogin().equals(secUsers.getLogin())) {
            checkLoginFree(secUserJson.getLogin());
            secUsers.setLogin(secUserJson.getLogin());
        }
        if (secUserJson.isDirtyField(SecUserJson.Fields.name)) {
            secUsers.setName(secUserJson.getName());
        }
        // The entity is saved before the hash, and setLogin has already run, so a password sent
        // with a new login is hashed with the new login.
        secUsersDao.saveSecUser(secUsers);
        if (secUserJson.getPassword() != null) {
            savePassword(secUsers, secUserJson.getPassword());
        }
    }

    @Override
    @Transactional
    public SecUserJson createSeparateSecUser(SecUserJson secUserJson) {
        checkLoginFree(secUserJson.getLogin());
        SecUsers secUsers = new SecUsers();
        // New accounts are always MAIN with owner id 0, which getSeparate later requires to find
        // them.
        secUsers.setOwnerTypeEnum(SecEUserOwnerType.MAIN);
        secUsers.setOwnerId(0);
        secUsers.setLogin(secUserJson.getLogin());
        secUsers.setName(secUserJson.getName());
        secUsersDao.saveSecUser(secUsers);
        // Without a password, no hash is stored at all.
        if (secUserJson.getPassword() != null) {
            savePassword(secUsers, secUserJson.getPassword());
        }
        return toJson(secUsers);
    }

    @Override
    @Transactional
    public void updateGlobalSecUser(SecUserGlobalJson secUserJson) {
        if (secUserJson.getPassword() != null) {
            // Only the password can change here; the hash uses the Speaker account's own login,
            // and a null password leaves everything untouched.
            savePassword(secUsersDao.getSpeakerSecUser(), secUserJson.getPassword());
        }
    }

    @Override
    public void updateSecUser(UserCustomization userCustomization) {
        // Nothing is loaded or saved unless the language was sent; this method has no
        // @Transactional of its own.
        if (userCustomization.isDirtyField(UserCustomization.Fields.language)) {
            SecUsers secUsers = getCurrentSecUser();
            secUsers.setLanguage(userCustomization.getLanguage());
            secUsersDao.saveSecUser(secUsers);
        }
    }

    @Override
    public UserCustomization getSecUserCustomization() {
        UserCustomization userCustomization = new UserCustomization();
        userCustomization.setLanguage(getCurrentSecUser().getLanguage());
        return userCustomization;
    }

    /**
     * ApiUserServiceImpl's details are the principal of a Digest or Basic sign-in.
     */
    @Override
    public Integer getCurrentSiteUserId() {
        // The id comes straight from the principal, with no database lookup; the principal must be
        // a SimpleUserDetails or the cast fails.
        return ((SimpleUserDetails) SecurityContextHolder.getContext().getAuthentication().getPrincipal()).getId();
    }
}
