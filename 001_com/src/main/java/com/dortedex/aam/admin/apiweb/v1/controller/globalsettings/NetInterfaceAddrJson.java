/*
 * Describes one network interface address on a node; valid is a primitive boolean, so it reads
 * false when absent.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class NetInterfaceAddrJson {
    private Integer netInterfaceAddrId;
    private Integer nodeId;
    private String netInterfaceName;
    private String ipAddress;
    private boolean valid;
}
