/*
 * Creates, reads, updates and deletes RTP destinations by id, assigns them to zones, and lists the
 * ones assigned to a zone.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.rtpdestination.RtpDestinationJson;

import cz.nn.common.spring.web.page.PagedListWrapper;

public interface RtpDestinationService {

    PagedListWrapper<RtpDestinationJson> getRtpDestinations();

    RtpDestinationJson getRtpDestination(int id);

    RtpDestinationJson createRtpDestination(RtpDestinationJson rtpDestinationJson);

    void updateRtpDestination(int id, RtpDestinationJson rtpDestinationJson);

    void deleteRtpDestination(int id);

    /**
     * Takes the destination id first and the zone id second.
     */
    void assignToZone(int rtpDestId, int zoneId);

    void unassignFromZone(int rtpDestId, int zoneId);

    PagedListWrapper<RtpDestinationJson> getRtpDestAssignedToZone(int zoneId);
}
