/*
 * Builds JSON views of a zone and of its chain of physical parents, loading each zone through
 * AamZoneDao and each parent link through AamZoneBindDao. Both path builders recurse upward,
 * following only the first bind returned by listPhysicalParent at each level, until a zone has no
 * parent bind. constructZoneBrief puts the zone itself in the top-level fields and its ancestors,
 * nearest first, in the path. constructPath returns one flat list that starts with the zone
 * itself.
 */
package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.api.json.IndividualPathJson;
import com.dortedex.aam.admin.api.json.PathElementJson;
import com.dortedex.aam.admin.api.json.ZoneBriefJson;
import com.dortedex.aam.admin.api.json.ZoneShortJson;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneBind;
import com.dortedex.aam.admin.orm.dao.AamZoneBindDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;

import java.util.ArrayList;
import java.util.List;

public class ZoneUtil {

    /**
     * Example: for zone 5 bound under zone 3, which is bound under zone 1, the result describes
     * zone 5 with path [3, 1]. A zone without a parent keeps whatever path a new ZoneBriefJson
     * starts with.
     */
    public static ZoneBriefJson constructZoneBrief(Integer zoneId, AamZoneDao aamZoneDao, AamZoneBindDao aamZoneBindDao) {
        ZoneBriefJson zoneBriefJson = createZoneBriefJson(zoneId, aamZoneDao);
        List<AamZoneBind> parentBinds = aamZoneBindDao.listPhysicalParent(zoneId);

        if (parentBinds != null && !parentBinds.isEmpty()) {
            List<PathElementJson> path = constructPathElements(parentBinds.get(0).getZoneid(), aamZoneDao, aamZoneBindDao);
            zoneBriefJson.setPath(path);
        }

        return zoneBriefJson;
    }

    /**
     * The zone's id, name and type.
     */
    public static ZoneShortJson constructZoneShort(AamZone aamZone) {
        ZoneShortJson zoneShortJson = new ZoneShortJson();
        zoneShortJson.setId(aamZone.getId());
        zoneShortJson.setName(aamZone.getName());
        zoneShortJson.setType(aamZone.getTypeEnum());
        return zoneShortJson;
    }

    /**
     * The id set on the JSON is the argument itself, while the name and type come from the loaded
     * entity.
     */
    private static ZoneBriefJson createZoneBriefJson(Integer zoneId, AamZoneDao aamZoneDao) {
        AamZone aamZone = aamZoneDao.getAamZone(zoneId);
        var zoneBriefJson = new ZoneBriefJson();
        zoneBriefJson.setId(zoneId);
        zoneBriefJson.setName(aamZone.getName());
        zoneBriefJson.setType(aamZone.getTypeEnum());

        return zoneBriefJson;
    }

    private static PathElementJson createPathElementJson(Integer zoneId, AamZoneDao aamZoneDao) {
        AamZone aamZone = aamZoneDao.getAamZone(zoneId);
        var pathElementJson = new PathElementJson();
        pathElementJson.setId(zoneId);
        pathElementJson.setName(aamZone.getName());
        pathElementJson.setType(aamZone.getTypeEnum());

        return pathElementJson;
    }

    /**
     * Each call adds one element for the given zone, then appends the result of recursing into its
     * first physical parent, giving the order zone, parent, grandparent and so on.
     */
    private static List<PathElementJson> constructPathElements(Integer zoneId, AamZoneDao aamZoneDao, AamZoneBindDao aamZoneBindDao) {
        var pathElementJson = createPathElementJson(zoneId, aamZoneDao);

        List<AamZoneBind> parentBinds = aamZoneBindDao.listPhysicalParent(zoneId);
        List<PathElementJson> path = new ArrayList<>();
        path.add(pathElementJson);

        if (parentBinds != null && !parentBinds.isEmpty()) {
            List<PathElementJson> pathRest = constructPathElements(parentBinds.get(0).getZoneid(), aamZoneDao, aamZoneBindDao);
            path.addAll(pathRest);
        }

        return path;
    }

    /**
     * Unlike the builder above, this accepts a null zoneId: the result is then a single element
     * with a null id and no name, and recursion stops because no parent binds are looked up. Each
     * element carries only a zone id and name.
     */
    public static List<IndividualPathJson> constructPath(Integer zoneId, AamZoneDao aamZoneDao, AamZoneBindDao aamZoneBindDao) {
        var bottomPathElement = new IndividualPathJson();
        bottomPathElement.setZoneId(zoneId);
        List<IndividualPathJson> result = new ArrayList<>();
        result.add(bottomPathElement);

        List<AamZoneBind> parentBinds = null;

        // This guard lets the bottom element exist for a null id while keeping null out of both
        // DAO calls.
        if (zoneId != null) {
            bottomPathElement.setName(aamZoneDao.getAamZone(zoneId).getName());
            parentBinds = aamZoneBindDao.listPhysicalParent(zoneId);
        }

        if (parentBinds != null && !parentBinds.isEmpty()) {
            result.addAll(ZoneUtil.constructPath(parentBinds.get(0).getZoneid(), aamZoneDao, aamZoneBindDao));
        }

        return result;
    }

}
