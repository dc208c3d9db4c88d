/*
 * Pairs a node id and name as nullable wrappers with Lombok getters and setters.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.addrtype;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NodeInstanceJson {

    @Schema(description = "Id of node")
    private Integer id;

    @Schema(description = "Name of node")
    private String name;
}
