/*
 * Declares reads of network interface addresses: all of them, per node, by assigned address type,
 * by id, by IP, and a full listing with assignments and their types.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddr;

import java.util.List;

public interface NetInterfaceAddrDao {

    List<NetInterfaceAddr> getNetInterfaces();

    List<NetInterfaceAddr> getNetInterfaces(int nodeId);

    NetInterfaceAddr getNetInterfaceAssigned(int nodeId, Integer addrTypeId);

    List<NetInterfaceAddr> getNetInterfacesAssigned(Integer addrTypeId);

    NetInterfaceAddr getNetInterfaceAddr(Integer interfaceAddrId);

    NetInterfaceAddr getNetInterfaceAddrByIp(String ipAddr);

    List<NetInterfaceAddr> getNetInterfaceAddrFull();

}
