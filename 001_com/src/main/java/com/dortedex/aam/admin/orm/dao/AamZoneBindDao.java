package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamZoneBind;

import java.util.List;

/**
 * Bind rows link a parent zone (zoneid) to a child zone (childid).
 */
public interface AamZoneBindDao {
    void delete(int id);
    List<AamZoneBind> listByZoneId(int zoneId);
    List<AamZoneBind> listByZoneIdForTargets(int zoneId);
    List<AamZoneBind> listVolumeBinds(int id);
    List<AamZoneBind> listPhysicalParent(int id);
    void save(AamZoneBind bind);
    /**
     * Binds whose child is one of zoneIds and whose parent zone's prop holds a source of the type.
     */
    List<AamZoneBind> listBindsWithPropSources(List<Integer> zoneIds, int sourceTypeCode);

}
