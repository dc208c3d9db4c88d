/*
 * Declares listing a zone's accessories, saving and deleting one, and listing accessory rows by a
 * list of ids.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamZoneAccessory;

import java.util.List;

public interface AamZoneAccessoryDao {

    List<AamZoneAccessory> getByZone(Integer zoneId);

    void save(AamZoneAccessory aamZoneAccessory);

    void delete(Integer id);

    List<AamZoneAccessory> listByAccessoryIds(List<Integer> ids);
}
