/*
 * Adds an ancestor path to the inherited id, name and type. Each path element is itself a
 * ZoneShortJson subtype.
 */
package com.dortedex.aam.admin.api.json;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ZoneBriefJson extends ZoneShortJson {

    @ArraySchema(schema = @Schema(description = "Physical ancestors of the zone, nearest parent first"))
    private List<PathElementJson> path;
}
