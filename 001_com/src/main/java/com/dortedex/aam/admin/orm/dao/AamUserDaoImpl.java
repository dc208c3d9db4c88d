/*
 * Loads users with their sec user, role maps, roles and role permissions through one deep relation
 * tree. The choice of inner or left join for permissions decides whether users lacking permissions
 * are returned. Role maps are matched by source id and a user source type, so only maps made for
 * users attach. A shallower tree without permissions serves the role listing, a plain relation
 * handles saving, and users without roles are deleted in one statement.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamUser;

import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;
import cz.nn.common.spring.web.security.model.sub.SecRolePermissions;
import cz.nn.common.spring.web.security.model.sub.SecRoles;
import cz.nn.common.spring.web.security.model.sub.SecUsers;
import cz.nn.netspeaker.common.gen.enums.SecESourceType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOnePrim;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * The joins use the aliases of the relation trees below (au, su, srm, sr, srp), as in
 * AamGroupDaoImpl.
 */
@Component
@RequiredArgsConstructor
public class AamUserDaoImpl implements AamUserDao {

    /**
     * Bound as :userType in every query, so a role map's srcid is read as a sec user id and not as
     * an id of another source type.
     */
    private static final int USER = SecESourceType.USER.getCode();

    /**
     * Left joins keep a user with no sec user or no roles in the rows; the permission join
     * appended after it decides whether such users remain.
     */
    private static final String JOIN_SQL = "left join sec_users su on su.id = au.secuserid"
            + " left join sec_role_maps srm on srm.srcid = su.id and srm.srctype = :userType"
            + " left join sec_roles sr on sr.id = srm.roleid ";

    /**
     * Inner join: users whose roles carry no permission are not found.
     */
    private static final String JOIN_WITH_PERMISSIONS = JOIN_SQL + "join sec_role_permissions srp on srp.roleid = sr.id ";

    /**
     * The left join keeps users whose roles carry no permission, and users with no role at all.
     */
    private static final String JOIN_WITH_OR_WITHOUT_PERMISSIONS = JOIN_SQL + "left join sec_role_permissions srp on srp.roleid = sr.id ";

    private final DSConf dsConf;

    /**
     * Used only for saving; null fields stay out of inserts so that column defaults apply.
     */
    private final Relation<AamUser> relation = new Relation<>(AamUser.class).withNonInsertableNulls();

    /**
     * Stops at roles, because listByRoleId needs roles but not permissions, and its SQL has no srp
     * join to fill them.
     */
    private final Relation<AamUser> withOutPermRelation = new Relation<>(AamUser.class).withAlias("au").withJoins(
            new ToOnePrim<>(SecUsers.class).withAlias("su").withJoins(
                    new ToMany<>(SecRoleMaps.class).withAlias("srm").withJoins(
                            new ToOnePrim<>(SecRoles.class).withAlias("sr"))));

    private final Relation<AamUser> fullRelation = new Relation<>(AamUser.class).withAlias("au").withJoins(
            new ToOnePrim<>(SecUsers.class).withAlias("su").withJoins(
                    new ToMany<>(SecRoleMaps.class).withAlias("srm").withJoins(
                            new ToOnePrim<>(SecRoles.class).withAlias("sr").withJoins(
                                    new ToMany<>(SecRolePermissions.class).withAlias("srp")))));

    @Override
    public void save(AamUser aamUser) {
        relation.save(dsConf, aamUser);
    }

    @Override
    public Optional<AamUser> findUserBySid(String sid) {
        return fullRelation.selectOneOpt(dsConf, JOIN_WITH_PERMISSIONS + "where au.sid = :sid", Map.of("sid", sid, "userType", USER));
    }

    @Override
    public Optional<AamUser> findUserBySidWithOrWithoutRoles(String sid) {
        return fullRelation.selectOneOpt(dsConf, JOIN_WITH_OR_WITHOUT_PERMISSIONS + "where au.sid = :sid",
                Map.of("sid", sid, "userType", USER));
    }

    @Override
    public Optional<AamUser> findUserByUsernameWithOrWithoutRoles(String username, boolean domain) {
        return fullRelation.selectOneOpt(dsConf, JOIN_WITH_OR_WITHOUT_PERMISSIONS + "where au.username = :username and au.isdomain = :domain",
                Map.of("username", username, "domain", domain, "userType", USER));
    }

    @Override
    public Optional<AamUser> findUserByIdWithOrWithoutRoles(Integer id) {
        return fullRelation.selectOneOpt(dsConf, JOIN_WITH_OR_WITHOUT_PERMISSIONS + "where au.id = :id", Map.of("id", id, "userType", USER));
    }

    @Override
    public List<AamUser> listByRoleId(Integer roleId) {
        // The role filter sits in a sub-select, so each user still gets all of its roles.
        return withOutPermRelation.selectMany(dsConf, JOIN_SQL + "where au.secuserid in (select m.srcid from sec_role_maps m"
                + " where m.srctype = :userType and m.roleid = :roleId) order by au.username", Map.of("roleId", roleId, "userType", USER));
    }

    @Override
    public void clearUsersWithoutRole() {
        // NOT EXISTS also removes users whose secuserid is null, since no role map can match null.
        // Any role map of type user, with or without permissions, keeps the user.
        RsCommand.execute(dsConf, "delete from aam_user au where not exists (select 1 from sec_role_maps srm"
                + " where srm.srcid = au.secuserid and srm.srctype = :userType)", Map.of("userType", USER));
    }
}
