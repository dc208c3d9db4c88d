/*
 * Defines the device operations used by the admin web API and the public API: paged listing with
 * two filter styles, a single lookup, and managing, un-managing and updating devices by MAC.
 * Listing reads discovered devices, whether managed or not, while every change needs a managed
 * one.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.AamDevBucketJson;
import com.dortedex.aam.admin.api.json.AamDevJson;
import com.dortedex.aam.admin.api.json.AssignedDevicesJson;
import com.dortedex.aam.admin.api.json.DeviceJson;
import com.dortedex.aam.admin.apiweb.v1.controller.device.MissingItem;
import com.dortedex.aam.admin.apiweb.v1.controller.device.SpkStatusFilter;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.util.MultiValueMap;

/**
 * Discovered and managed devices, keyed by MAC. Changes apply to managed devices only; sinkIds
 * (null for all) narrows the sinks an output gain is set on.
 */
public interface DeviceService {

    /**
     * Admin UI listing, filtered by free-text query, speaker status, devices without zones, and
     * devices missing an IP address or a stream.
     */
    Page<DeviceJson> getDevices(Pageable pageable, String query, SpkStatusFilter status, boolean withoutZones, MissingItem missingItem);

    /**
     * The public API's list: filter[devices.x]=op:value parameters (ObjectFilterFactory), plus
     * filter[devices.withoutZones]=true and filter[devices.missingItem]=IP_ADDRESS|STREAM.
     */
    Page<DeviceJson> getDevices(MultiValueMap<String, String> allRequestParams, Pageable pageable);

    DeviceJson getDevice(String mac);

    /**
     * Applies the bucket's output gain, when it is sent, to every listed MAC; one unknown MAC
     * fails the whole call.
     */
    void updateDevices(AamDevBucketJson aamDevBucketJson, List<Integer> sinkIds);

    /**
     * Only the fields that aamDevJson marks dirty change; a MAC that is not managed is reported as
     * not found.
     */
    void updateDevice(String mac, AamDevJson aamDevJson, List<Integer> sinkIds);

    /**
     * Un-manages the devices: they go back to UNMANAGED and lose their name and sink settings.
     */
    void deleteDevices(AssignedDevicesJson assignedDevicesJson);

    /**
     * Manages the discovered devices that are still UNMANAGED; managed ones stay as they are.
     */
    void createDevices(AssignedDevicesJson assignedDevicesJson);
}
