/*
 * Builds the node list and the address list from database rows without writing anything. getNodes
 * pairs each node instance with its address assignments, running one assignment query per node.
 * getNetInterfaceAddrs loads every address with its interface, filters by node in memory, and
 * marks each address valid or not.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.NetInterfaceAddrAssignJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.NetInterfaceAddrJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.NodeInfoJson;
import com.dortedex.aam.admin.orm.dao.DbItfInstancesDao;
import com.dortedex.aam.admin.orm.dao.NetInterfaceAddrAssignDao;
import com.dortedex.aam.admin.orm.dao.NetInterfaceAddrDao;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class GlobalSettingsIFServiceImpl implements GlobalSettingsIFService {

    /**
     * Compared as an exact string, so only this spelling of the any address counts as valid
     * without an interface.
     */
    private static final String ANY_IP = "0.0.0.0";

    private final DbItfInstancesDao dbItfInstancesDao;
    private final NetInterfaceAddrDao netInterfaceAddrDao;
    private final NetInterfaceAddrAssignDao netInterfaceAddrAssignDao;

    @Override
    public List<NodeInfoJson> getNodes() {
        return dbItfInstancesDao.getAll().stream().map(instance -> {
            NodeInfoJson node = new NodeInfoJson();
            node.setId(instance.getId());
            node.setName(instance.getName());
            // Each assignment is reduced to its address id and its address type id.
            node.setNetInterfaceAddrList(netInterfaceAddrAssignDao.getAssignedInterfaces(instance.getId()).stream()
                    .map(assign -> new NetInterfaceAddrAssignJson(assign.getAddrid(), assign.getAddrtypeid())).toList());
            return node;
        }).toList();
    }

    /**
     * An address is valid while it sits on an interface the host still reports; the ANY address
     * belongs to no interface and is always valid.
     */
    @Override
    public List<NetInterfaceAddrJson> getNetInterfaceAddrs(Integer nodeId) {
        return netInterfaceAddrDao.getNetInterfaceAddrFull().stream()
                .filter(addr -> nodeId == null || nodeId.equals(addr.getNodeid())).map(addr -> {
                    NetInterfaceAddrJson json = new NetInterfaceAddrJson();
                    json.setNetInterfaceAddrId(addr.getId());
                    json.setNodeId(addr.getNodeid());
                    json.setNetInterfaceName(addr.getNetInterface() == null ? null : addr.getNetInterface().getName());
                    json.setIpAddress(addr.getIpaddr());
                    json.setValid(addr.getNetInterface() != null || ANY_IP.equals(addr.getIpaddr()));
                    return json;
                }).toList();
    }
}
