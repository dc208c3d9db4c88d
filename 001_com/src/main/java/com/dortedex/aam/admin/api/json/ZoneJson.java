/*
 * Extends the writable zone properties with the zone id and the content zones a zone belongs to.
 * Both are marked read-only only in the OpenAPI schema, so Jackson still binds them.
 */
package com.dortedex.aam.admin.api.json;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ZoneJson extends ZoneCreateData {

    @Schema(description = "ID of the zone", accessMode = Schema.AccessMode.READ_ONLY)
    private Integer id;

    @Schema(description = "IDs of the content zones a physical zone belongs to", accessMode = Schema.AccessMode.READ_ONLY)
    private Set<Integer> contentZoneIds;
}
