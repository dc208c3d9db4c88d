/*
 * Request or response body that wraps a list of zone-to-priority assignments; the list itself
 * carries no size or null constraint.
 */
package com.dortedex.aam.admin.api.json;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SourceZoneJson {
    @ArraySchema(schema = @Schema(description = "Zone source priorities"))
    private List<SourceZonePriorityJson> sourceZonePriority;
}
