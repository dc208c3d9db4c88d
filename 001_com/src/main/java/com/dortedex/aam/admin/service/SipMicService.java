/*
 * Declares the administration of SIP microphone devices, addressed by MAC (the device's string
 * id). It lists them with their SIP registration, reads and partly updates one together with its
 * numbered functions, and deletes a device or single functions. It also offers the two lookups a
 * client needs to fill a function: the content zones a source is assigned to and the sources that
 * can be picked for a zone.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.SipMicJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.SipMicShortJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.SourceShortJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.ZoneShortInfoJson;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import java.util.Collection;
import java.util.List;

/**
 * SIP MIC and C6110 devices (aam_dev) and their twelve function buttons: the controls 1 to 12 of the device's accessory.
 */
public interface SipMicService {

    List<SipMicShortJson> getSipMics();

    SipMicJson getSipMic(String mac);

    /**
     * Changes the name and the functions the JSON holds; a function sent as null is removed.
     */
    void updateSipMic(String mac, SipMicJson sipMicJson);

    void deleteSipMic(String mac);

    /**
     * Removes the PLAY_CLIP functions of the source in the zone (either may be null: any).
     */
    void deleteSipMicFunc(Integer sourceId, Integer zoneId);

    /**
     * Removes the single function with that number; a missing device, accessory or control ends in
     * a not found error.
     */
    void deleteSipMicFunc(String mac, Integer number);

    /**
     * Content zones to which the source is assigned (any source when null).
     */
    List<ZoneShortInfoJson> getZones(Integer sourceId);

    /**
     * Sources of the types or categories (all when both are empty); with zoneId those assigned to the zone, and with
     * hasScheduler only those that have (true) or have not (false) a scheduler in it.
     */
    List<SourceShortJson> getSources(Collection<NetspkEAamSourceType> sourceType, Collection<NetspkEAamSourceCategory> category,
                                     Integer zoneId, Boolean hasScheduler);
}
