/*
 * Operations behind the paging interface: creating, listing and deleting web sources, and
 * starting, stopping and polling server-file playback.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.opinterface.OpInterfaceJson;
import com.dortedex.aam.admin.apiweb.v1.controller.opinterface.OpInterfaceWrapJson;
import com.dortedex.aam.admin.apiweb.v1.controller.opinterface.PlayFileJson;
import com.dortedex.aam.admin.operationalapi.audiosessions.AudioSessionStatus;

/**
 * Web sources of the paging (operator) interface: browser paging into zones or a sink, and server files played into zones.
 */
public interface OpInterfaceService {

    OpInterfaceJson createWebSource(OpInterfaceJson opInterfaceJson);

    /**
     * @return the id of the temporary zone that plays the file.
     */
    Integer playServerFile(PlayFileJson playFileJson);

    /**
     * Takes the temporary zone id that playServerFile returned.
     */
    void stopPlayServerFile(Integer tmpZoneId);

    /**
     * Polls the same playback by its temporary zone id.
     */
    AudioSessionStatus statusPlayServerFile(Integer tmpZoneId);

    /**
     * All web sources, with the zones and sinks they and the input and one-shot sessions keep busy.
     */
    OpInterfaceWrapJson listWebSources();

    void getWebSource(int srcId);

    void deleteWebSource(int srcId);
}
