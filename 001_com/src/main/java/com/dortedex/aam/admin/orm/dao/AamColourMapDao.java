/*
 * Reads, deletes and saves colour maps, with the lookup scoped to one scheduler.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamColourMap;

import java.util.Optional;

public interface AamColourMapDao {

    Optional<AamColourMap> getSchedulerColorMap(Integer schedulerId);

    void delete(Integer id);

    void save(AamColourMap colourMap);
}
