/*
 * Pairs one zone ID with a priority group; zoneId is a primitive int, so an omitted value
 * deserializes as 0.
 */
package com.dortedex.aam.admin.api.json;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SourceZonePriorityJson {
    @Schema(description = "ID of the zone to assign")
    private int zoneId;
    @Schema(description = "Priority group: HIGH, MEDIUM or LOW")
    private SourcePriorityGroup priorityGroup;
}
