/*
 * Persists and queries zone binds, which are rows tying a zone (zoneid) to a child zone (childid),
 * through nnmapper with a constructor-injected DSConf. Simple loads, saves and deletes reuse one
 * unaliased relation. The join queries build an aliased Relation on each call, and its Join tree
 * must match the aliases in the SQL text. Zone and prop type codes from the generated Netspk enums
 * are concatenated into the SQL, while caller values are bound as named parameters.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneBind;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Join;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOne;
import cz.nn.nnmapper.ToOnePrim;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class AamZoneBindDaoImpl implements AamZoneBindDao {

    private final DSConf dsConf;
    private final Relation<AamZoneBind> relation = new Relation<>(AamZoneBind.class);

    public AamZoneBindDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    @Override
    public void delete(int id) {
        relation.deleteOneById(dsConf, id);
    }

    @Override
    public List<AamZoneBind> listByZoneId(int zoneId) {
        return relation.loadManyByFields(
                dsConf,
                Map.of("zoneid", zoneId)
        );
    }

    @Override
    public List<AamZoneBind> listByZoneIdForTargets(int zoneId) {
        // Join tree: the bind's child zone (az) with its prop (ap), the child's own binds (azbc)
        // and its sinks (azs). The aliases match those in the SQL below.
        Relation<AamZoneBind> relation = new Relation<>(AamZoneBind.class)
                .withAlias("azb")
                .withJoins(new Join[]{
                    new ToOnePrim<>(AamZone.class)
                            .withAlias("az")
                            .withJoins(new Join[]{
                                    new ToOne<>(AamProp.class)
                                            .withAlias("ap"),
                                    new ToMany<>(AamZoneBind.class)
                                            .withAlias("azbc"),
                                    new ToMany<>(AamZoneSink.class)
                                            .withAlias("azs")
                            })
                });

       // Selects the binds of the given zone and loads each child zone. The inner join to aam_prop
       // drops children that have no ZONE-typed prop row, while the left joins keep children
       // without binds or sinks. The two ToMany joins multiply rows: a child with 2 binds and 3
       // sinks yields 6 joined rows.
       return relation.selectMany(
               dsConf,
               " join aam_zone az on azb.childid = az.id "+
               "join aam_prop ap on az.id = ap.objectid and ap.objecttype = "+ NetspkEAamPropType.ZONE.getCode()+" "+
               " left join aam_zone_bind azbc on az.id = azbc.zoneid"+
               " left join aam_zone_sink azs on az.id = azs.zoneid" +
               " where azb.zoneid = :zoneid ",
               Map.of("zoneid", zoneId)
       );

    }
    @Override
    public List<AamZoneBind> listVolumeBinds(int zoneId) {
        Relation<AamZoneBind> relationZones = new Relation<>(AamZoneBind.class)
                .withAlias("azb")
                .withJoins(new Join[]{
                        new ToOnePrim<>(AamZone.class)
                                .withAlias("az")
                });
        // Finds binds where the given zone is the child and the parent (azb.zoneid) is a VOLUME
        // zone. The type test in WHERE is never true for rows the left join leaves without a zone,
        // so it acts as an inner join.
        String condition = "left join aam_zone az on azb.zoneid=az.id where azb.childid=:childid and az.type="+ NetspkEAamZoneType.VOLUME.getCode();
        return relationZones.selectMany(dsConf,condition,Map.of("childid",zoneId));
    }

    @Override
    public List<AamZoneBind> listPhysicalParent(int childZoneId) {
        Relation<AamZoneBind> relationZones = new Relation<>(AamZoneBind.class)
                .withAlias("azb")
                .withJoins(new Join[]{
                        new ToOnePrim<>(AamZone.class)
                                .withAlias("az")
                });
        // Same query shape as listVolumeBinds, but it keeps only PHYSICAL parents of the child.
        String condition = "left join aam_zone az on azb.zoneid=az.id where azb.childid=:childid and az.type="+ NetspkEAamZoneType.PHYSICAL.getCode();
        return relationZones.selectMany(dsConf,condition,Map.of("childid",childZoneId));
    }

    @Override
    public void save(AamZoneBind aamZoneBind) {
        relation.save(dsConf, aamZoneBind);
    }

    @Override
    public List<AamZoneBind> listBindsWithPropSources(List<Integer> zoneIds, int sourceTypeCode) {
        // An empty id list would give an empty IN list.
        if (zoneIds.isEmpty()) {
            return new ArrayList<>();
        }
        // Keeps a bind when its child is in zoneIds and its parent zone has a ZONE prop linked
        // through aam_prop_source to a device source whose type equals sourceTypeCode. EXISTS
        // returns each bind once even if several sources match. For example, zoneIds [4,7] and a
        // parent with two matching sources still give that bind a single time. zoneIds must not be
        // null, since isEmpty is called on it first.
        return new Relation<>(AamZoneBind.class).withAlias("azb").selectMany(dsConf,
                "where azb.childid in (:zoneIds) and exists (select 1 from aam_prop ap"
                        + " join aam_prop_source aps on aps.propid = ap.id join aam_dev_source ads on ads.id = aps.sourceid"
                        + " where ap.objecttype = :propType and ap.objectid = azb.zoneid and ads.\"type\" = :sourceType)",
                Map.of("zoneIds", zoneIds, "propType", NetspkEAamPropType.ZONE.getCode(), "sourceType", sourceTypeCode));
    }

}
