/*
 * Carries one zone-source link as a flat JSON view: the source's ID and name, the content zone it
 * feeds, its priority group, its preceding neighbour, flags for schedulers and control functions,
 * and the nested source details. Lombok generates accessors, a builder, copy-on-change withers and
 * an all-args constructor.
 */
package com.dortedex.aam.admin.api.json;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.With;

@Data
@Builder
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"id", "sourceId", "sourceName", "contentZoneId", "zoneType", "zoneName", "priorityGroup", "precedingId", "hasScheduler", "hasControlFunc", "source"})))
@With
public class ZoneSourceGlobJson {
  @Schema(example = "1", description = "ID of the zone source")
  String id;
  @Schema(example = "1", description = "ID of the source")
  String sourceId;
  @Schema(example = "My awesome source", description = "Name of the source")
  String sourceName;
  @Schema(example = "1", description = "ID of the content (or API content) zone")
  String contentZoneId;
  @Schema(example = "CONTENT", description = "Type of zone")
  NetspkEAamZoneType zoneType;
  @Schema(example = "My awesome destination", description = "Name of the content zone")
  String zoneName;
  @Schema(example = "HIGH", description = "Priority group. Possible values: HIGH, MEDIUM, LOW")
  SourcePriorityGroup priorityGroup;
  @Schema(example = "4", description = "ID of the preceding zone source with lower priority")
  String precedingId;
  @Schema(example = "true", description = "Returns true when for such zone-source a scheduler exists")
  Boolean hasScheduler;
  @Schema(example = "true", description = "Returns true when for such zone-source a sip mic function exists")
  Boolean hasControlFunc;
  @Schema(description = "Details of the source identified by the sourceId")
  SourceJson source;
}
