/*
 * Holds the writable zone properties. Every field is a wrapper type, so a property left out of the
 * JSON stays null instead of becoming false or 0. ZoneJson adds the read-only properties on top of
 * these.
 */
package com.dortedex.aam.admin.api.json;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

import lombok.Getter;
import lombok.Setter;

/**
 * The writable properties of a zone. PHYSICAL zones use parentZoneId, muted, multicast, sinkStats
 * and sinkIds; CONTENT zones use enabled and physicalZoneIds.
 */
@Getter
@Setter
public class ZoneCreateData {

    @Schema(description = "Name of the zone")
    private String name;

    @Schema(description = "Type of the zone")
    private NetspkEAamZoneType type;

    @Schema(description = "ID of the parent physical zone")
    private Integer parentZoneId;

    @Schema(description = "Flag, if the zone is enabled")
    private Boolean enabled;

    @Schema(description = "Flag, if the zone is muted")
    private Boolean muted;

    @Schema(description = "Flag, if the zone is multicast")
    private Boolean multicast;

    @Schema(description = "Flag, if sink statistics is enabled")
    private Boolean sinkStats;

    /**
     * A Set, so a sink id repeated in the JSON is kept once; the same holds for physicalZoneIds.
     */
    @Schema(description = "IDs of sinks assigned to the zone")
    private Set<Integer> sinkIds;

    @Schema(description = "IDs of the physical zones assigned to a content zone")
    private Set<Integer> physicalZoneIds;
}
