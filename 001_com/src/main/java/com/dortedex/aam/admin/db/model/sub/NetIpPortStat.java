/*
 * Concrete entity type that adds nothing to NetIpPortStatBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.NetIpPortStatBase;

public class NetIpPortStat extends NetIpPortStatBase {
}
