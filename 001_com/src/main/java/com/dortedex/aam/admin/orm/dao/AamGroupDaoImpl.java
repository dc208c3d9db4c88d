/*
 * Reads, saves and deletes AamGroup records through the nnmapper Relation API, loading each group
 * with its security group, role maps, roles and, for some queries, role permissions. Three fixed
 * relations differ only in how deep their join tree reaches, and each query pairs one of them with
 * a SQL join fragment that uses the same aliases (ag, sg, srm, sr, srp). Single-group lookups by
 * id, name or sid mostly use the permission-level tree, while list queries use the tree that stops
 * at roles. Role maps are joined only when their source type is the group code, so maps from other
 * source types never attach to a group.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamGroup;

import cz.nn.common.spring.web.security.model.sub.SecGroups;
import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;
import cz.nn.common.spring.web.security.model.sub.SecRolePermissions;
import cz.nn.common.spring.web.security.model.sub.SecRoles;
import cz.nn.netspeaker.common.gen.enums.SecESourceType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOnePrim;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class AamGroupDaoImpl implements AamGroupDao {

    private final DSConf dsConf;

    /**
     * Appended straight after other fragments with no leading space, so whatever comes before it
     * must end in a space, as JOIN_SQL and the where clauses here do.
     */
    private final static String SORT = "order by ag.name";

    /**
     * Has no joins and is used for writes and deletes, which act on the group row alone.
     */
    private final Relation<AamGroup> relation = new Relation<>(AamGroup.class).withAlias("ag");

    /**
     * Join tree down to roles, matched by the JOIN_SQL fragment; pairing it with a fragment that
     * lacks one of these aliases would leave that level unmapped or fail.
     */
    private final Relation<AamGroup> withOutPermRelation = new Relation<>(AamGroup.class).withAlias("ag").withJoins(
            new ToOnePrim<>(SecGroups.class).withAlias("sg").withJoins(
                    new ToMany<>(SecRoleMaps.class).withAlias("srm").withJoins(
                            new ToOnePrim<>(SecRoles.class).withAlias("sr"))));
    /**
     * Adds the role-permission level and must be paired with JOIN_WITH_PERMISSIONS, which supplies
     * the srp alias.
     */
    private final Relation<AamGroup> fullRelation = new Relation<>(AamGroup.class).withAlias("ag").withJoins(
            new ToOnePrim<>(SecGroups.class).withAlias("sg").withJoins(
                    new ToMany<>(SecRoleMaps.class).withAlias("srm").withJoins(
                            new ToOnePrim<>(SecRoles.class).withAlias("sr").withJoins(
                                    new ToMany<>(SecRolePermissions.class).withAlias("srp")))));

    public AamGroupDaoImpl(final DSConf dsConf) {
        this.dsConf = dsConf;
    }

    @Override
    public void save(AamGroup aamGroup) {
        relation.save(dsConf, aamGroup);
    }

    @Override
    public AamGroup getGroup(Integer groupId) {
        // JOIN_WITH_PERMISSIONS ends in an inner join on permissions, so a group with no role, or
        // whose roles have no permission rows, produces no row here.
        return fullRelation.selectOne(dsConf,
                JOIN_WITH_PERMISSIONS + " where ag.id = :id",
                Map.of("id", groupId));
    }

    @Override
    public Optional<AamGroup> findById(Integer id) {
        return withOutPermRelation.selectOneOpt(dsConf, JOIN_SQL + " where ag.id = :id", Map.of("id", id));
    }

    @Override
    public Optional<AamGroup> findGroupByName(String name, boolean domain) {
        // For the same inner join reason, a group whose roles carry no permissions is not found by
        // name even if its name and domain flag match.
        return fullRelation.selectOneOpt(dsConf,
                JOIN_WITH_PERMISSIONS + " where ag.name = :name and ag.isdomain = :domain",
                Map.of("name", name, "domain", domain));
    }

    @Override
    public Optional<AamGroup> findGroupBySid(String sid) {
        return fullRelation.selectOneOpt(dsConf,
                JOIN_WITH_PERMISSIONS + " where ag.sid = :sid",
                Map.of("sid", sid));
    }

    @Override
    public void clearGroupsWithoutRole() {

        // Built locally and stops at role maps, because only whether a group-type map exists
        // matters for the cleanup.
        final Relation<AamGroup> clearRelation = new Relation<>(AamGroup.class).withAlias("ag").withJoins(
                new ToOnePrim<>(SecGroups.class).withAlias("sg").withJoins(
                        new ToMany<>(SecRoleMaps.class).withAlias("srm")));

        // The left joins plus srm.id is NULL keep groups with no group-type role map, including
        // groups whose secgroupid matches no sec_groups row, since srm is then null as well.
        List<AamGroup> aamGroups = clearRelation.selectMany(dsConf,
                "left join sec_groups sg on sg.id=ag.secgroupid" +
                        " left join sec_role_maps srm on sg.id=srm.srcid and srm.srctype=" + SecESourceType.GROUP.getCode() +
                        " where srm.id is NULL");

        // Deletes the found groups one at a time through the join-free relation; an empty result
        // deletes nothing.
        aamGroups.forEach(aamGroup -> relation.delete(dsConf, aamGroup));
    }

    /**
     * The srctype test sits in the ON clause rather than in a where clause, so groups that have
     * only maps of another source type are still returned, just without roles.
     */
    private static final String JOIN_SQL =
            "left join sec_groups sg on sg.id=ag.secgroupid" +
                    " left join sec_role_maps srm on sg.id=srm.srcid and srm.srctype=" + SecESourceType.GROUP.getCode() +
                    " left join sec_roles sr on srm.roleid=sr.id ";

    /**
     * Relies on JOIN_SQL ending with a space so the concatenated SQL stays valid.
     */
    private static final String JOIN_WITH_PERMISSIONS = JOIN_SQL +
            "join sec_role_permissions srp on sr.id=srp.roleid";
    
    @Override
    public List<AamGroup> listAll() {
        return withOutPermRelation.selectMany(dsConf,
                JOIN_SQL + SORT);
    }

    @Override
    public void delete(Integer id) {
        relation.deleteOneById(dsConf, id);
    }

    @Override
    public List<AamGroup> listBySids(List<String> sids) {
        return fullRelation.selectMany(dsConf,
                JOIN_WITH_PERMISSIONS + " where ag.sid in (:sids) " + SORT,
                Map.of("sids", sids));
    }

    @Override
    public List<AamGroup> listByRoleId(Integer roleId) {
        // The filter on sr.id limits the joined rows to the matching role, so these groups carry
        // only that role; the second load by id brings back all of their roles.
        List<AamGroup> groups = withOutPermRelation.selectMany(dsConf,
                JOIN_SQL + " where sr.id = (:roleId) " + SORT,
                Map.of("roleId", roleId));
        // Skips the second query when no group has the role, which also avoids binding an empty
        // list into the in clause.
        if (!groups.isEmpty()) {
            groups = listByIds(groups.stream().map(AamGroup::getId).toList());
        }
        return groups;
    }

    @Override
    public List<AamGroup> listByIds(List<Integer> ids) {
        return withOutPermRelation.selectMany(dsConf,
                JOIN_SQL + " where ag.id in (:ids) " + SORT,
                Map.of("ids", ids));
    }

    @Override
    public List<AamGroup> listByDomain(boolean domain) {
        // Every group of the given domain flag, each with all of its roles, sorted by name.
        return withOutPermRelation.selectMany(dsConf,
                JOIN_SQL + " where ag.isdomain = (:domain) " + SORT,
                Map.of("domain", domain));
    }

    @Override
    public List<AamGroup> listByRoleIdAndDomain(Integer roleId, boolean domain) {
        // Unlike listByRoleId, the groups returned here carry only the role rows that passed the
        // sr.id filter.
        return withOutPermRelation.selectMany(dsConf,
                JOIN_SQL + " where sr.id = (:roleId) and ag.isdomain = (:domain) " + SORT,
                Map.of("roleId", roleId, "domain", domain));
    }
}
