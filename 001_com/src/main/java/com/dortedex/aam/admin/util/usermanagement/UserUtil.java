/*
 * Creates an application user along with its security-user login and role mappings, and maps
 * stored logins back to user names. Logins get a "-DOMAIN" or "-LOCAL" suffix depending on whether
 * the user is a domain user.
 */
package com.dortedex.aam.admin.util.usermanagement;

import com.dortedex.aam.admin.api.json.UserJson;
import com.dortedex.aam.admin.db.model.sub.AamUser;
import com.dortedex.aam.admin.db.model.sub.SecUsers;
import com.dortedex.aam.admin.orm.dao.AamUserDao;
import com.dortedex.aam.admin.orm.dao.SecRoleMapsDao;
import com.dortedex.aam.admin.orm.dao.SecUsersDao;

import cz.nn.netspeaker.common.gen.enums.SecESourceType;
import cz.nn.netspeaker.common.gen.enums.SecEUserOwnerType;

public class UserUtil {
    private static final String DOMAIN_SUFFIX = "-DOMAIN";
    private static final String LOCAL_SUFFIX = "-LOCAL";

    private UserUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * The SecUsers row is saved first, and only afterwards is its id read for the role maps and
     * the AamUser link. The security user gets owner type MAIN with owner id 0, and the AamUser
     * keeps the username without a suffix.
     */
    public static void createNewAamUser(UserJson userJson, SecUsersDao secUsersDao, AamUserDao aamUserDao, SecRoleMapsDao secRoleMapsDao) {
        SecUsers secUser = new SecUsers();
        // Example: domain user "user1" is stored as "user1-DOMAIN", and a local one as
        // "user1-LOCAL".
        secUser.setLogin(userJson.isDomain() ? userJson.getUsername() + DOMAIN_SUFFIX : userJson.getUsername() + LOCAL_SUFFIX);
        secUser.setName(userJson.getFullName());
        secUser.setOwnerType(SecEUserOwnerType.MAIN.getCode());
        secUser.setOwnerId(0);
        secUser.setLanguage(null);
        secUsersDao.saveSecUser(secUser);

        userJson.getRoles().forEach(roleJson -> RoleUtil.createSecRoleMap(roleJson.getId(), secUser.getId(), SecESourceType.USER, secRoleMapsDao));

        AamUser aamUser = new AamUser();
        aamUser.setSid(userJson.getSid());
        aamUser.setFullname(userJson.getFullName());
        aamUser.setUsername(userJson.getUsername());
        aamUser.setIsdomain(userJson.isDomain());
        aamUser.setSecuserid(secUser.getId());
        aamUserDao.save(aamUser);
    }

    /**
     * Only the domain suffix counts here; a "-LOCAL" login gives false.
     */
    public static boolean isDomain(String secUsersLogin) {
        return secUsersLogin.endsWith(DOMAIN_SUFFIX);
    }

    /**
     * Only the domain suffix is removed: "user1-DOMAIN" gives "user1", while "user1-LOCAL" comes
     * back unchanged.
     */
    public static String getUserName(SecUsers secUsers) {
        String login = secUsers.getLogin();
        return login.endsWith(DOMAIN_SUFFIX) ? login.substring(0, login.length() - DOMAIN_SUFFIX.length()) : login;
    }

}
