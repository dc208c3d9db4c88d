/*
 * Declares the sink operations: reading a sink with its zones and test-tone state, reading what it
 * plays now, changing its volume and mute, and adding, removing or clearing zone assignments.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.SinkJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sink.PlayingSinkJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sink.SinkVolumePropJson;

import java.util.Set;

/**
 * Sinks (speaker outputs): their zones, test-tone and playing state, and volume.
 */
public interface SinkService {

    /**
     * Removes the pair when it exists; otherwise moves the sink here from the zones of the same
     * type.
     */
    void assignSinkToZone(Integer zoneId, Integer sinkId);

    /**
     * 404 when the sink is not in the zone.
     */
    void deleteSinkFromZone(Integer zoneId, Integer sinkId);

    SinkJson getSink(Integer sinkId);

    /**
     * 404 when the sink plays nothing.
     */
    PlayingSinkJson getSinkPlaying(Integer sinkId);

    /**
     * A null volume or mute leaves that setting unchanged.
     */
    void updateSinkVolume(Integer sinkId, SinkVolumePropJson sinkVolumePropJson);

    /**
     * Removes every zone assignment of each sink; ids without any are skipped.
     */
    void unassignSinks(Set<Integer> sinkIds);
}
