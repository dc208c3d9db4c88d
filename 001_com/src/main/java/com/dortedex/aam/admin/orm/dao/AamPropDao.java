/*
 * Contract for looking up AamProp records by object id and type, by zone, id or uuid, for saving
 * and listing them, and for resetting category volumes across a site's zones.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamProp;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

public interface AamPropDao {
    Optional<AamProp> findByObjectIdAndObjectType(int objectId, int objectType);

    AamProp loadByObjectIdAndObjectType(int objectId, int objectType);

    AamProp loadPropByZone(Integer zoneId);

    void saveAamProp(AamProp aamProp);

    void resetVolumeForZonesInSite(int siteId, int categoryId);

    AamProp loadPropById(int propId);

    Optional<AamProp> loadPropByUuid(UUID uuid);

    List<AamProp> getAll();
}
