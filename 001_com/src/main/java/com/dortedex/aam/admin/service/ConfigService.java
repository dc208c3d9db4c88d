/*
 * Declares reading and updating of the global server and network management settings as JSON
 * objects. It also declares saving a list of IP ranges for an address container, identified by
 * owner type and owner id.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.GlobalServerJson;
import com.dortedex.aam.admin.api.json.NetManagementJson;
import com.dortedex.aam.admin.util.IPRange;

import cz.nn.netspeaker.common.gen.enums.NetEAddrContainerOwnerType;

import java.util.List;

public interface ConfigService {


    GlobalServerJson getGlobalServer();

    NetManagementJson getNetManagement();

    void updateGlobalServer(GlobalServerJson globalServer);

    void updateNetManagement(NetManagementJson netManagement);

    void saveContainerRanges(NetEAddrContainerOwnerType ownerType, Integer ownerId, List<IPRange> cr);
}
