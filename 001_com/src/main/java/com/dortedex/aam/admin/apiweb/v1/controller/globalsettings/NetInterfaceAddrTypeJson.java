/*
 * Describes a network interface address type by ID, name, implicit flag and enum kind, with an
 * all-fields constructor taking id, name, implicit, type in that order.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import cz.nn.netspeaker.common.gen.enums.NetEInterfaceAddrType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class NetInterfaceAddrTypeJson {

    @Schema(description = "ID of network interface type")
    private Integer id;

    @Schema(description = "Name of the network interface type")
    private String name;

    /**
     * Primitive boolean, so a missing JSON value becomes false rather than null.
     */
    @Schema(description = "Boolean value determining whether type is implicit")
    private boolean implicit;

    @Schema(description = "Type of interface")
    private NetEInterfaceAddrType type;

}
