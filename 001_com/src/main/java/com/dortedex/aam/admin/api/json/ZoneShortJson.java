/*
 * Minimal zone view of id, name and type. ZoneBriefJson and PathElementJson extend it, so a change
 * here alters both.
 */
package com.dortedex.aam.admin.api.json;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ZoneShortJson {

    @Schema(description = "ID of the zone")
    private Integer id;

    @Schema(description = "Name of the zone")
    private String name;

    @Schema(description = "Type of the zone")
    private NetspkEAamZoneType type;
}
