/*
 * Declares access to prop sources, the rows that bind a source to a prop, such as a zone's prop,
 * with a priority. Callers look them up by zone, source, prop or owning object, page them, and
 * create, update or delete them. Priorities are kept in order per category and priority group
 * through highest and lowest lookups and a renumbering call. Two raw row classes carry the results
 * of the source-zone and global report queries.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.api.json.SourcePriorityGroup;
import com.dortedex.aam.admin.api.json.ZoneSourceJson;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Pageable;

public interface AamPropSourceDao {

    boolean existsByIdInZone(int propSourceId, int zoneId);

    Optional<AamPropSource> findById(int propSourceId);

    List<SourceZonePriorityRaw> findSourceZones(int devSourceId);

    List<AamPropSource> findByDevSourceAndProp(int devSourceId, int propId);

    List<AamPropSource> findByDevSource(int devSourceId);

    /**
     * The pageable limits the rows, and countByObjectIdAndObjectType gives the total for the same
     * object, which a caller needs to build a page.
     */
    List<AamPropSource> findByObjectIdAndObjectType(int objectId, int objectType, Pageable pageable);

    List<AamPropSource> findByPropId(int propId);

    int countByObjectIdAndObjectType(int objectId, int objectType);

    void delete(int propSourceId);

    void update(int propSourceId, ZoneSourceJson zoneSourceJson);

    AamPropSource loadPropSource(int propSourceId);

    int createOrUpdateAamPropSource(AamPropSource aamPropSource);

    Integer findHighestPriorityByCategoryAndPriorityGroup(NetspkEAamSourceCategory category, SourcePriorityGroup priorityGroup);

    Integer findLowestPriorityByCategoryAndPriorityGroup(NetspkEAamSourceCategory category, SourcePriorityGroup priorityGroup);

    void renumberPriorities(int categoryCode, SourcePriorityGroup priorityGroup);

    void saveAamPropSource(AamPropSource aamPropSource);

    List<ZoneSourceGlobRaw> findZoneSourcesGlobal(int category);

    List<ZoneSourceGlobRaw> findZoneAndDevSinkSourcesGlobal(int category, List<NetspkEAamZoneType> zoneTypes);

    /**
     * Takes the prop id and the source id, unlike loadPropSource, which takes the prop source's
     * own id.
     */
    Optional<AamPropSource> loadPropSourceByPropId(int propId, int sourceId);

    Optional<AamPropSource> findByZoneAndSource(int zoneId, int sourceId);

    List<AamPropSource> findByZone(int zoneId);

    /**
     * Unlike delete(int), removes by source and zone together rather than by the prop source's own
     * id.
     */
    void delete(int sourceId, int zoneId);

    /**
     * Row of findSourceZones, filled by column label.
     */
    class SourceZonePriorityRaw {

        Integer priority;

        Integer zoneId;
    }

    /**
     * Row of findZoneSourcesGlobal and findZoneAndDevSinkSourcesGlobal, filled by column label.
     */
    class ZoneSourceGlobRaw {

        Integer id;

        Integer sourceId;

        String sourceName;

        Integer zoneId;

        String zoneName;

        Integer zoneType;

        Integer priority;

        Integer precedingId;

        Long schedsCount;

        Long ctrlsCount;
    }
}
