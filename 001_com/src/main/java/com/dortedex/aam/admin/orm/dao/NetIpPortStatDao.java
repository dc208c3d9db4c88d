/*
 * Declares a read of all NetIpPortStat records.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetIpPortStat;

import java.util.List;

public interface NetIpPortStatDao {

    List<NetIpPortStat> getIpPortStats();
}
