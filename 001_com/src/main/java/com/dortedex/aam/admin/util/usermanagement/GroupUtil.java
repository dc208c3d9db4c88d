/*
 * Creates an application group together with its security group and role mappings. It also
 * converts between a group name and the stored security-group name, where domain groups carry a
 * "-DOMAIN" suffix.
 */
package com.dortedex.aam.admin.util.usermanagement;

import com.dortedex.aam.admin.api.json.GroupJson;
import com.dortedex.aam.admin.db.model.sub.AamGroup;
import com.dortedex.aam.admin.orm.dao.AamGroupDao;
import com.dortedex.aam.admin.orm.dao.SecGroupsDao;
import com.dortedex.aam.admin.orm.dao.SecRoleMapsDao;

import cz.nn.common.spring.web.security.model.sub.SecGroups;
import cz.nn.netspeaker.common.gen.enums.SecESourceType;

public class GroupUtil {
    private static final String DOMAIN_SUFFIX = "-DOMAIN";

    private GroupUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Order matters: the SecGroups row is saved first, and only then is its id read to link each
     * role map and the new AamGroup. The AamGroup keeps the plain name without the suffix and is
     * never marked as default.
     */
    public static void createNewAamGroup(GroupJson groupJson, SecGroupsDao secGroupsDao, AamGroupDao aamGroupDao, SecRoleMapsDao secRoleMapsDao) {
        SecGroups secGroups = new SecGroups();
        secGroups.setName(groupJson.isDomain() ? groupJson.getName() + DOMAIN_SUFFIX : groupJson.getName());
        secGroupsDao.save(secGroups);

        groupJson.getRoles().forEach(roleJson -> RoleUtil.createSecRoleMap(roleJson.getId(), secGroups.getId(), SecESourceType.GROUP, secRoleMapsDao));

        AamGroup aamGroup = new AamGroup();
        aamGroup.setSecgroupid(secGroups.getId());
        aamGroup.setIsdefault(false);
        aamGroup.setIsdomain(groupJson.isDomain());
        aamGroup.setName(groupJson.getName());
        aamGroup.setSid(groupJson.getSid());
        aamGroupDao.save(aamGroup);
    }

    /**
     * Example: "Ops-DOMAIN" gives true and "Ops" gives false.
     */
    public static boolean isDomain(String secGroupsLogin) {
        return secGroupsLogin.endsWith(DOMAIN_SUFFIX);
    }

    /**
     * Strips the suffix once, so "Ops-DOMAIN" becomes "Ops"; names without it come back unchanged.
     */
    public static String getName(SecGroups secGroups) {
        String login = secGroups.getName();
        return login.endsWith(DOMAIN_SUFFIX) ? login.substring(0, login.length() - DOMAIN_SUFFIX.length()) : login;
    }


}
