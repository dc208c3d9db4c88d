/*
 * Declares create, read, list, update and delete operations for volume controls exchanged as
 * VolumeControlJson, plus two resetVolumeToDefault variants: one by id, one without arguments.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.VolumeControlJson;

import java.util.List;

public interface VolumeControlService {
	Integer create(VolumeControlJson volumeControl);

	VolumeControlJson getOne(Integer volumeControlId);

	List<VolumeControlJson> getAll();

	void delete(int id);

	VolumeControlJson update(VolumeControlJson json, int id);

	void resetVolumeToDefault(int volumeControlId);

    void resetVolumeToDefault();
}
