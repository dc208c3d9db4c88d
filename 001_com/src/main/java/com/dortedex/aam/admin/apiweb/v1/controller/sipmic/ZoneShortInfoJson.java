/*
 * Holds a content zone's id and name as nullable wrappers, with Lombok getters and setters.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipmic;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ZoneShortInfoJson {

    @Schema(description = "ID of the content zone")
    private Integer id;

    @Schema(description = "Name of the content zone")
    private String name;
}
