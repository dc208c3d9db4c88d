/*
 * Represents a physical zone as exchanged through the admin API: its identity, name, parent zone,
 * three tri-state flags, assigned sinks and linked content zones. Setters add their Fields
 * constant to dirtyFields before assigning, and isDirtyField exposes that set, so a consumer can
 * update only what the client supplied. Nothing here validates ids or the relations between zones.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.Set;

import lombok.Getter;

@Getter
public class PhysZoneJson {

    @Schema(description = "Type of the zone (value: PHYSICAL)")
    NetspkEAamZoneType type = NetspkEAamZoneType.PHYSICAL;

    @Schema(example = "1", description = "ID of the zone(read-only)")
    String id;

    @Schema(example = "My zone", description = "Name of the zone")
    String name;

    @Schema(description = "ID of the physical zone parent")
    String parentZoneId;

    /**
     * Null, true and false are all possible values, and with isDirtyField a reader can also tell
     * an explicit null from an omitted flag.
     */
    @Schema(description = "Flag, if the zone is muted (value: true, false or null)")
    Boolean muted;

    @Schema(description = "Flag, if the zone is multicast (value: true, false or null)")
    Boolean multicast;

    @Schema(description = "Flag, if sink statistics is enabled (value: true, false or null)")
    Boolean sinkStats;

    @Schema(example = "[1, 3]", description = "IDs of sinks assigned to the zone")
    Set<String> sinkIds;

    @Schema(description = "IDs of content zones (read-only)")
    Set<String> contentZoneIds;


    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    public enum Fields {
        type, id, name, parentZoneId, muted,
        multicast, sinkStats, sinkIds, contentZoneIds
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setType(NetspkEAamZoneType type) {
        dirtyFields.add(Fields.type);
        this.type = type;
    }

    public void setId(String id) {
        dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setName(String name) {
        dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setParentZoneId(String parentZoneId) {
        dirtyFields.add(Fields.parentZoneId);
        this.parentZoneId = parentZoneId;
    }

    public void setMuted(Boolean muted) {
        dirtyFields.add(Fields.muted);
        this.muted = muted;
    }

    public void setMulticast(Boolean multicast) {
        dirtyFields.add(Fields.multicast);
        this.multicast = multicast;
    }

    public void setSinkStats(Boolean sinkStats) {
        dirtyFields.add(Fields.sinkStats);
        this.sinkStats = sinkStats;
    }

    /**
     * Stores the caller's set reference as it is, so later changes to that set show through this
     * object.
     */
    public void setSinkIds(Set<String> sinkIds) {
        dirtyFields.add(Fields.sinkIds);
        this.sinkIds = sinkIds;
    }

    public void setContentZoneIds(Set<String> contentZoneIds) {
        dirtyFields.add(Fields.contentZoneIds);
        this.contentZoneIds = contentZoneIds;
    }
}
