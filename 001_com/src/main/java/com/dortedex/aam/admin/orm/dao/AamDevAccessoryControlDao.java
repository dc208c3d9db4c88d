package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevAccessoryControl;

import java.util.List;
import java.util.Optional;

/**
 * Accessory control access: load by accessory, by accessory and control, by prop source, or by
 * zone and source; save; and delete by id, by accessory or by target.
 */
public interface AamDevAccessoryControlDao {
    void deleteByAccessoryId(int accessoryid);

    void save(AamDevAccessoryControl aamDevAccessoryControl);

    List<AamDevAccessoryControl> loadByZoneAndSource(Integer zoneid, Integer sourceId);

    void delete(int id);

    List<AamDevAccessoryControl> loadByPropSourceId(Integer propSourceId);

    List<AamDevAccessoryControl> loadByAccessoryId(int accessoryid);

    Optional<AamDevAccessoryControl> loadByAccessoryIdAndControlId(int accessoryid, int controlid);

    void deleteByTarget(int targetType, int targetId);
}
