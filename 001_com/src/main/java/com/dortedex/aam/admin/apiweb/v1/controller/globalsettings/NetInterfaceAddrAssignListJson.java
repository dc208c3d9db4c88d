/*
 * Wraps a list of address-to-type assignment entries in a single JSON object.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class NetInterfaceAddrAssignListJson {
    /**
     * Nothing initialises this list, so it stays null when the key is absent from the input.
     */
    @Schema(example = "{ netInterfaceAddrId: 1, netInterfaceAddrTypeId: 1}", description = "List of assigned addresses with interface type.")
    private List<NetInterfaceAddrAssignJson> netInterfaceAddrList;
}
