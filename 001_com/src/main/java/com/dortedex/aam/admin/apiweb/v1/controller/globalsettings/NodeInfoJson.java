/*
 * Describes a node together with its address assignments, reusing the same ID-pair entries as the
 * assignment list.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class NodeInfoJson {
    /**
     * Primitive int, so an absent value reads as 0 rather than null.
     */
    @Schema(description = "Id of node")
    private int id;

    @Schema(description = "Name of node")
    private String name;

    /**
     * Left null unless set or supplied in the input.
     */
    @ArraySchema(schema = @Schema(description = "List of network interfaces"))
    private List<NetInterfaceAddrAssignJson> netInterfaceAddrList;
}
