/*
 * Pairs a zone id and name as nullable wrappers, with Lombok getters and setters for both.
 */
package com.dortedex.aam.admin.api.json;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IndividualPathJson {

    @Schema(description = "ID of the zone")
    private Integer zoneId;

    @Schema(description = "Name of the zone")
    private String name;
}
