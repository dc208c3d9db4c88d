/*
 * Pairs a network interface address with an address type, both by ID, as one entry of an
 * assignment.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The generated all-arguments constructor takes the address ID first and the type ID second, in
 * field order.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class NetInterfaceAddrAssignJson {

    @Schema(description = "ID of network interface as obtained by /webapi/v1/network/netInterfaceAddrs")
    private Integer netInterfaceAddrId;

    @Schema(description = "ID of network interface type as obtained by /webapi/v1/network/netInterfaceAddrTypes")
    private Integer netInterfaceAddrTypeId;

}
