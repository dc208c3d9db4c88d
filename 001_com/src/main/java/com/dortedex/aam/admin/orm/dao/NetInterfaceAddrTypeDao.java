/*
 * Declares NetInterfaceAddrType lookups by id, by name or by enum type, a full listing, save and
 * delete. It also declares an invalidateCache operation, which callers invoke explicitly.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrType;

import cz.nn.netspeaker.common.gen.enums.NetEInterfaceAddrType;

import java.util.List;

public interface NetInterfaceAddrTypeDao {

    NetInterfaceAddrType getNetInterfaceAddrType(Integer id);

    NetInterfaceAddrType getNetInterfaceAddrType(String name);

    NetInterfaceAddrType getNetInterfaceAddrType(NetEInterfaceAddrType type);

    List<NetInterfaceAddrType> loadAll();

    void saveNetInterfaceAddrType(NetInterfaceAddrType netInterfaceAddrType);

    void deleteNetInterfaceAddrType(Integer id);

    void invalidateCache();
}
