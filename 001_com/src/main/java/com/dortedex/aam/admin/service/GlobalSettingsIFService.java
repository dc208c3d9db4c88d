/*
 * Reads the nodes and network addresses that the global settings show.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.NetInterfaceAddrJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.NodeInfoJson;

import java.util.List;

/**
 * The network-interface part of the global settings: the nodes with their address assignments,
 * and the addresses.
 */
public interface GlobalSettingsIFService {

    /**
     * Each node with the address assignments made to it.
     */
    List<NodeInfoJson> getNodes();

    /**
     * The IPv4 addresses of the node, or of all nodes when nodeId is null.
     */
    List<NetInterfaceAddrJson> getNetInterfaceAddrs(Integer nodeId);
}
