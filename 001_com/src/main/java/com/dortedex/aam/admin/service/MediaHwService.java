/*
 * Lists the server's sound-card endpoints and adds them to zones or removes them from zones.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.MediaHwJson;

import java.util.List;

/**
 * Server sound-card endpoints and their zones.
 */
public interface MediaHwService {

	List<MediaHwJson> getMediaHws();

	void assignToZone(Integer zoneId, Integer hwId);

	void unassignFromZone(Integer zoneId, Integer hwId);
}
