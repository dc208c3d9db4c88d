package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.DeviceJson;
import com.dortedex.aam.admin.api.json.SourcePriorityGroup;
import com.dortedex.aam.admin.api.json.ZoneCreateData;
import com.dortedex.aam.admin.api.json.ZoneJson;
import com.dortedex.aam.admin.api.json.ZoneSourceGlobJson;
import com.dortedex.aam.admin.api.json.ZoneSourceJson;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;

import javax.json.JsonMergePatch;
import javax.json.JsonPatch;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Service providing data to the zone view.
 *
 */
public interface ZoneService {
	/**
	 * Lists the zones as a POJOs to be shown to the user
	 *
	 * @return a list of all {@link ZoneJson}
	 */
	public Page<ZoneJson> listZones(List<NetspkEAamZoneType> zoneTypes, boolean ignoreRemoved, Pageable pageable, String search);

	/** Lists zones matching the requested filters. */
	public Page<ZoneJson> listZones(List<NetspkEAamZoneType> zoneTypes, HashMap<String,String> filters, Pageable pageable);

	/**
	 * Creates a new zone.
	 *
	 * @return id of the created zone
	 */
	public int createZone(ZoneCreateData zcd);

	/**
	 * Throws 404 if the zone does not exist.
	 *
	 * @param zoneId id of a zone to check
	 */
	public void getZoneSimple(int zoneId);

	/**
	 * Gets a zone
	 *
	 * @param zoneId id of a zone
	 * @return {@link ZoneJson}
	 */
	public ZoneJson getZone(int zoneId);

	/**
	 * Lists the devices directly assigned to a zone.
	 *
	 */
	public Page<DeviceJson> listZoneDevices(Pageable pageable, int zoneId);

	/**
     * Lists the devices directly assigned to a zone. The option to
     * include children from [zoneId] is provided by controlled switch
     * "includeChild"
     */
    public Page<DeviceJson> listZoneDevices(Pageable pageable, int zoneId, boolean includeChild);

    /**
     * Lists the devices assigned to a zone or child zones (recursive) of
     * [zoneId].
     */
    public Page<DeviceJson> listZoneDevicesRec(Pageable pageable, int zoneId);

	/**
	 * Updates the zone. Missing parameters will be reset to the default value.
	 *
	 * @param zoneId id of the zone
	 * @param zone {@link ZoneJson}
	 */
	public void updateZone(int zoneId, NetspkEAamZoneType zoneType, ZoneJson zone);

	/**
	 * Merges the zone. Overwrites only passed non-null parameters.
	 *
	 * @param zoneId id of the zone
	 * @param mergePatch - @see JsonMergePatch
	 */
	public void mergeZone(int zoneId, NetspkEAamZoneType zoneType, final JsonMergePatch mergePatch);

    /**
     * Patches the zone.
     *
     * @param zoneId id of the zone
     * @param patch - @see JsonPatch
     */
    public void patchZone(int zoneId, NetspkEAamZoneType zoneType, final JsonPatch patch);

	/**
	 * Deletes the zone
	 *
	 * @param zoneId id of the zone
	 */
	public void deleteZone(int zoneId);

    /**
     * Takes the zone id together with a zone type and returns an int.
     */
    public int findMaxChildZoneDepth(int id, NetspkEAamZoneType zoneType);

	/**
	 * Lists the sources available in zone.
	 *
	 * @param zoneId
	 * @param pageable
	 * @param lastUseDate only the sources modified after this date are returned
	 * @return list of available input
	 */
	public Page<ZoneSourceJson> listZoneSources(int zoneId, Pageable pageable, LocalDateTime lastUseDate);

	/**
	 * Creates a new source in a Zone.
	 *
	 * @return id of the created source
	 */
	public int createZoneSource(int zoneId, ZoneSourceJson zs);

	/**
	 * Throws 404 if the propSource does not exist.
	 *
	 * @param zoneId id of a zone to check
	 * @param sourceId id of a source to check
	 */
	public void getZoneSourceSimple(int zoneId, int sourceId);

	/**
	 * Gets a zone source.
	 *
	 * @param zoneId id of the zone
	 * @param sourceId id of source
	 *
	 * @see ZoneSourceJson
	 */
	public ZoneSourceJson getZoneSource(int zoneId, int sourceId);

	/**
	 * Removes the source from a zone. It can not be deleted if it is used by a
	 * device or a scheduler. Delete the device or the scheduler first.
	 *
	 * @param zoneId id of the zone
	 * @param sourceId id of source
	 */
	public void deleteZoneSource(int zoneId, int sourceId);

	/**
	 * Updates a zone source
	 *
	 * @param zoneId
	 * @param sourceId
	 * @param zs {@link ZoneSourceJson}
	 */
	public void updateZoneSource(int zoneId, int sourceId, ZoneSourceJson zs);

	/**
	 * Updates a zone source
	 *
	 * @param zoneId
	 * @param sourceId
	 * @param zs {@link JsonMergePatch}
	 */
	public void mergeZoneSource(int zoneId, int sourceId, JsonMergePatch zs);

	/**
	 * Gets the source and zones. All sources are returned if 'category' not
	 * specified.
	 *
	 * @param category allows inputs and/or SW groups
	 *
	 */
	public List<ZoneSourceGlobJson> listZoneSourcesGlob(NetspkEAamSourceCategory category);

	/**
     * Changes priority of player/source device group in all zones specified in
     * the submitted data structure. Group type is an input parameter (player or
     * source type).
     *
     */
	public void setPriorityGroup(final int groupId, final SourcePriorityGroup spd, final NetspkEAamSourceCategory type);

	/**
	 * Checks if the sourceProp can be deleted (there are no mappings to devices or
	 * schedulers)
	 *
	 * @param zoneId id of the zone
	 * @param idsource id of the source
	 */
	boolean zoneSourceCanBeDeleted(int zoneId, int idsource);

	/**
	 * Checks if the sourceProp can be deleted (there are no mappings to devices or
	 * schedulers)
	 *
	 * @param propSourceId
	 */
	boolean zoneSourceCanBeDeleted(int propSourceId);

	/**
	 * Takes no id, unlike getZone(int).
	 */
	public ZoneJson getRootZone();
}
