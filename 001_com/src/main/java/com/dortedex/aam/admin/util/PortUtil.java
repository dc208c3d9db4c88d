/*
 * Maps a port number to its negation when it falls inside the PORT address range loaded from
 * NetAddrRangeDao, and returns it unchanged otherwise.
 */
package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.db.model.sub.NetAddrRange;
import com.dortedex.aam.admin.orm.dao.NetAddrRangeDao;

import cz.nn.netspeaker.common.gen.enums.NetEAddrRangeType;

public class PortUtil {

    private PortUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static Integer getValidRTPPort(Integer port, NetAddrRangeDao netAddrRangeDao) {
        NetAddrRange addrRange = netAddrRangeDao.loadByType(NetEAddrRangeType.PORT);

        final int basePort = Integer.parseInt(addrRange.getBase());
        final int maxPort = Integer.parseInt(addrRange.getBase()) + addrRange.getSize() - 1;

        // The range is inclusive at both ends: base 10000 with size 100 covers 10000 to 10099, so
        // 10050 returns -10050.
        if (basePort <= port && maxPort >= port) {
            return -port;
        } else
            return port;

    }
}
