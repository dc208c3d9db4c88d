/*
 * Bundles one interface address with a list of address type records for a single response.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class NetInterfaceAddrFullJson {
    private NetInterfaceAddrJson netInterfaceAddr;
    private List<NetInterfaceAddrTypeJson> netInterfaceAddrTypes;
}
