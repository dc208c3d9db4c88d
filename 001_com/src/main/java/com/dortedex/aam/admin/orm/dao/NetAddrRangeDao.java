/*
 * Declares how network address ranges are saved, deleted and loaded by range type.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetAddrRange;

import cz.nn.netspeaker.common.gen.enums.NetEAddrRangeType;

public interface NetAddrRangeDao {

    void save(NetAddrRange addrRange);

    void delete (NetAddrRange addrRange);

    NetAddrRange loadByType(NetEAddrRangeType type);

}
