/*
 * Declares reading all category volumes of a zone, updating one category's settings, and resetting
 * its current volume to the default, with a recursive option carried in the reset request.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.CategoryVolumeJson;
import com.dortedex.aam.admin.api.json.ResetVolumeJson;
import com.dortedex.aam.admin.api.json.ZoneVolumesJson;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

/**
 * Per-category volumes of a zone, kept in the aam_prop_category rows of the zone's prop.
 */
public interface ZoneVolumeService {

    ZoneVolumesJson listVolumes(int zoneId);

    void updateVolume(int zoneId, NetspkEAamSourceCategory category, CategoryVolumeJson volume);

    void resetCurrentVolume(int zoneId, NetspkEAamSourceCategory category, ResetVolumeJson resetVolumeJson);
}
