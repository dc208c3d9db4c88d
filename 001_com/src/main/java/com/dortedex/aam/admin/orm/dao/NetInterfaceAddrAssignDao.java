/*
 * Declares assigning an interface to an address type on a node and removing that assignment. It
 * also declares reading a node's assignments, either one per address type or all of them.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrAssign;

import java.util.List;
import java.util.Optional;

public interface NetInterfaceAddrAssignDao {

    void assign(Integer addrTypeId, Integer interfaceId, Integer nodeId);

    void unassign(Integer addrTypeId, Integer interfaceId, Integer nodeId);

    Optional<NetInterfaceAddrAssign> getAssignedInterface(Integer addrTypeId, Integer nodeId);

    List<NetInterfaceAddrAssign> getAssignedInterfaces(Integer nodeId);
}
