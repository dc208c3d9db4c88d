/*
 * Concrete entity type that adds nothing to NetInterfaceAddrTypeBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.NetInterfaceAddrTypeBase;

public class NetInterfaceAddrType extends NetInterfaceAddrTypeBase {
}
