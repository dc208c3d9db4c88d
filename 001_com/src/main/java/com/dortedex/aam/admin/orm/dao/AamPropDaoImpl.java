/*
 * Reads and writes AamProp records; each method builds its own nnmapper relation instead of
 * sharing a field. findByObjectIdAndObjectType loads a prop together with its categories and its
 * stat record with per-category stats, all in one left-joined query. The other lookups use
 * relations with no joins. resetVolumeForZonesInSite bypasses the mapper and runs a raw update
 * through RsCommand. Single-result lookups pass the selected list and the expected class to
 * NeedOneUtil.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamCategory;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropCategory;
import com.dortedex.aam.admin.db.model.sub.AamPropCategoryStat;
import com.dortedex.aam.admin.db.model.sub.AamPropStat;

import com.dortedex.aam.admin.util.NeedOneUtil;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.nnmapper.AppendableQuery;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.SimpleQuery;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOne;
import cz.nn.nnmapper.ToOnePrim;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Repository;

@Slf4j
@Repository
public class AamPropDaoImpl implements AamPropDao {
    private final DSConf dsConf;

    public AamPropDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    @Override
    public Optional<AamProp> findByObjectIdAndObjectType(int objectId, int objectType) {
        // The join tree mirrors the aliases in appendSql: categories under apc with their category
        // ac, the stat under aps, and the stat's category stats under apcs with their category
        // acs.
        Relation<AamProp> relation = new Relation<AamProp>(AamProp.class).withAlias("ap")
                .withJoins(
                        new ToMany<>(AamPropCategory.class).withAlias("apc")
                                .withJoins(
                                        new ToOnePrim<>(AamCategory.class).withAlias("ac")
                                ),
                        new ToOne<>(AamPropStat.class).withAlias("aps")
                                .withJoins(
                                        new ToMany<>(AamPropCategoryStat.class).withAlias("apcs")
                                                .withJoins(
                                                        new ToOnePrim<>(AamCategory.class).withAlias("acs")
                                                )
                                )
                );
        // Left joins keep a prop that has no categories or no stat record. Category stats are
        // joined through aps.propid, so they only come in when an aps row exists.
        final String appendSql = "left join aam_prop_category apc on (ap.id = apc.propid) " +
                "left join aam_category ac on (ac.id = apc.categoryid) " +
                "left join aam_prop_stat aps on aps.propid = ap.id " +
                "left join aam_prop_category_stat apcs on (aps.propid = apcs.propid) " +
                "left join aam_category acs on (acs.id = apcs.categoryid) " +
                "where ap.objectid = :objectid and ap.objecttype = :objecttype";
        AppendableQuery appendableQuery = new AppendableQuery(appendSql, Map.of("objectid", objectId, "objecttype", objectType));
        // The joined rows are read into a list of props, and getOneOpt reduces that list to an
        // Optional of AamProp.
        return NeedOneUtil.getOneOpt(relation.selectMany(dsConf, appendableQuery), AamProp.class);
    }

    @Override
    public AamProp loadByObjectIdAndObjectType(int objectId, int objectType) {
        // Join-free load filtered on the objectid and objecttype columns; the resulting list is
        // handed to getJustOne.
        Relation<AamProp> relation = new Relation<>(AamProp.class);
        // This uses com.dortedex.aam.admin.util.NeedOneUtil, not the imported cz.nn one used above.
        return com.dortedex.aam.admin.util.NeedOneUtil.getJustOne(relation.loadManyByFields(dsConf, Map.of("objectid", objectId, "objecttype", objectType)), AamProp.class);
    }

    @Override
    public AamProp loadPropByZone(Integer zoneId) {
        Relation<AamProp> relation = new Relation<AamProp>(AamProp.class).withAlias("ap");
        // The join to aam_zone requires the zone row to exist, and objecttype is fixed to the ZONE
        // code, so a prop of another type with the same object id is not matched.
        return com.dortedex.aam.admin.util.NeedOneUtil.getJustOne(relation.loadMany(dsConf,
                new SimpleQuery("join aam_zone az on ap.objectid=az.id where az.id=:zoneId and ap.objecttype=:objectType",
                        Map.of("zoneId", zoneId, "objectType", NetspkEAamPropType.ZONE.getCode()) ) ), AamProp.class);
    }

    @Override
    public void saveAamProp(AamProp aamProp) {
        // withNonInsertableNulls applies only to this save; the other methods here build relations
        // without it.
        Relation<AamProp> relation = new Relation<>(AamProp.class).withNonInsertableNulls();
        relation.save(dsConf, aamProp);
    }

    @Override
    public void resetVolumeForZonesInSite(int siteId, int categoryId) {
        // Copies defvolume into volume for one category, only for props of type ZONE whose zone
        // belongs to the site and has the PHYSICAL zone type; zones of other types keep their
        // volume. Example: site 5 with category 3 updates only aam_prop_category rows with
        // categoryid 3 whose propid belongs to a physical zone of site 5.
        String command = "update aam_prop_category set volume = defvolume " +
                "where categoryid = :categoryid and " +
                "propid in (select id from aam_prop where objecttype=:zoneType and objectid in " +
                "(select id from aam_zone where siteid=:siteId and type=:type))";
        RsCommand.execute(dsConf, command, Map.of("zoneType", NetspkEAamPropType.ZONE.getCode(), "siteId", siteId,
                "type", NetspkEAamZoneType.PHYSICAL.getCode(), "categoryid", categoryId));
    }

    @Override
    public AamProp loadPropById(int propId) {
        Relation<AamProp> relation = new Relation<>(AamProp.class);
        return relation.loadOneById(dsConf, propId);
    }

    @Override
    public Optional<AamProp> loadPropByUuid(UUID uuid) {
        Relation<AamProp> relation = new Relation<>(AamProp.class);
        // Returns an empty Optional when no prop has this uuid.
        return relation.selectOneOpt(dsConf, "where uuid = :uuid", Map.of("uuid", uuid));
    }

    @Override
    public List<AamProp> getAll() {
        Relation<AamProp> relation = new Relation<>(AamProp.class);
        return relation.loadManyAll(dsConf);
    }
}
