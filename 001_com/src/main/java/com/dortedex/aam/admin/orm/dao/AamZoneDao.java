/*
 * Declares the zone operations. These cover zone views as ZoneJson, paged device listings as a
 * Spring Data Page of DeviceJson, and name-prefix searches filtered by zone type. They also cover
 * creation under a parent, deletion, update, id-set and depth queries, and loading and saving of
 * AamZone entities.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.api.json.DeviceJson;
import com.dortedex.aam.admin.api.json.ZoneCreateData;
import com.dortedex.aam.admin.api.json.ZoneJson;
import com.dortedex.aam.admin.db.model.sub.AamZone;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface AamZoneDao {
    Optional<ZoneJson> findIfExists(int id);

    Optional<ZoneJson> findById(int id);

    /**
     * The two findDevices overloads differ only by the diffParentDev flag. findDevicesRec is a
     * separate query that takes the same page and id.
     */
    Page<DeviceJson> findDevices(Pageable pageable, int id);

    Page<DeviceJson> findDevices(Pageable pageable, int id, boolean diffParentDev);

    Page<DeviceJson> findDevicesRec(Pageable pageable, int id);

    /**
     * Overload of the version below without the includeDisabled flag.
     */
    List<ZoneJson> findZonesWithNamePrefix(List<NetspkEAamZoneType> requestedTypes, Pageable pageable, String namePrefix);

    List<ZoneJson> findZonesWithNamePrefix(
            List<NetspkEAamZoneType> requestedTypes,
            boolean includeDisabled,
            Pageable pageable,
            String namePrefix
    );

    int create(int parentId, ZoneCreateData data);

    Optional<NetspkEAamZoneType> findByIdAndReturnType(int id);

    boolean existsByIdAndType(int zoneId, NetspkEAamZoneType type);

    void deletePhysicalRecursive(int id);

    void deleteZone(int id);

    int countZonesWithNamePrefix(List<NetspkEAamZoneType> zoneTypes, String namePrefix);

    void update(int id, ZoneJson zoneData);

    boolean checkZoneOfTypeExists(Integer id, NetspkEAamZoneType type);

    /**
     * parentId is boxed, so callers may pass null here, which they cannot do for childId.
     */
    boolean checkZoneParentNotInSuccessors(int childId, Integer parentId);

    List<AamZone> getSinkZones(Integer zoneId);

    void save(AamZone entity);

    void saveUnderParent(AamZone aamZone, int parentId);

    Set<Integer> getAllSubids(int id, NetspkEAamZoneType type);

    /**
     * getAamZone returns the entity directly, while getAamZoneOpt takes a boxed id and returns an
     * Optional for a missing zone.
     */
    AamZone getAamZone(int id);

    Optional<AamZone> getAamZoneOpt(Integer id);

    AamZone getAamZone(int id, NetspkEAamZoneType type);

    AamZone getAamZoneWithChildren(int id);

    AamZone getAamZoneWithChildrenByClientId(String clientId);

    List<AamZone> getPureContentZones(Integer id);

    int getMaxChildDepth(int childId);

    int getMaxParentDepth(int childId);

    List<AamZone> getAll();

    List<AamZone> getZones(List<NetspkEAamZoneType> types);

    AamZone getRootZone();

    LocalDateTime getZoneStarted(int id);
}
