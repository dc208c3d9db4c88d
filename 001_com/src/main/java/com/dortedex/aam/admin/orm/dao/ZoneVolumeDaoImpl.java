/*
 * Resets the volume of one category to its default for every physical zone nested below a given
 * zone, using a single SQL update run through RsCommand.
 */
package com.dortedex.aam.admin.orm.dao;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.RsCommand;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Repository;

@Repository
@Slf4j
public class ZoneVolumeDaoImpl implements ZoneVolumeDao {

    /**
     * The recursive CTE starts at :zoneId only if that zone is physical, then follows
     * aam_zone_bind from parent to child, keeping only physical children; UNION drops repeated
     * ids, so cyclic bindings end. For zone 1 with children 2 and 3, and zone 4 under 3, ids is
     * {1,2,3,4}, and the update touches the category rows of zones 2, 3 and 4 but not zone 1
     * itself.
     */
    private static final String SQL_RESET_VOLUME_SUBZONES_TPL =
            "update aam_prop_category  set volume=defvolume  where categoryid = :categoryid and propid in "
            + "  (select id from aam_prop where objecttype=:objectType and objectid in ("
            + "    with recursive ids(id) as (\n"
            + "      select id from aam_zone where id = :zoneId and \"type\" = :zoneType\n"
            + "    union \n"
            + "      select azb.childid from aam_zone az \n"
            + "        join aam_zone_bind azb on az.\"type\" = :zoneType and az.id = azb.childid \n"
            + "        join ids on ids.id = azb.zoneid \n"
            + "    ) select id from ids where id <> :zoneId\n"
            + " ))";


    private final DSConf dsConf;

    public ZoneVolumeDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    @Override
    public void resetVolumeForZonesInZone(int zoneId, int categoryId) {
        Map<String, Object> params = Map.of(
            "zoneId", zoneId,
            "objectType", NetspkEAamPropType.ZONE.getCode(),
            "zoneType", NetspkEAamZoneType.PHYSICAL.getCode(),
            "categoryid", categoryId
        );
        RsCommand.execute(dsConf, SQL_RESET_VOLUME_SUBZONES_TPL, params);
    }
}
