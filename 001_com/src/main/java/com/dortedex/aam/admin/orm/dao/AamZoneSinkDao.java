/*
 * Declares deletion, lookup and saving of AamZoneSink links by link id, by sink id or by zone id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamZoneSink;

import java.util.List;

public interface AamZoneSinkDao {
    void delete(int id);
    void deleteBySinkZone(int sinkId, int zoneId);

    List<AamZoneSink> listByZoneId(int zoneId);
    List<AamZoneSink> listByZoneIdWithDevSource(int zoneId);
    List<AamZoneSink> listBySinkId(int sinkId);
    List<AamZoneSink> listAll();

    void save(AamZoneSink zsink);
}
