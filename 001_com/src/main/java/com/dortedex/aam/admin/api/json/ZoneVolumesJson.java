/*
 * Holds per-zone volumes keyed by source category. Because it is a Map, each category has at most
 * one volume.
 */
package com.dortedex.aam.admin.api.json;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ZoneVolumesJson {

    @Schema(example = "1", description = "ID of zone")
    private Integer zoneId;

    @Schema(description = "Volumes for the source categories")
    private Map<NetspkEAamSourceCategory, CategoryVolumeJson> volumes;
}
