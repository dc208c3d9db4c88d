/*
 * Contract that lists the network interface instances as id-and-name JSON objects.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.addrtype.NodeInstanceJson;

import java.util.List;

public interface NetInterfaceService {

    List<NodeInstanceJson> getNodeInstances();
}
