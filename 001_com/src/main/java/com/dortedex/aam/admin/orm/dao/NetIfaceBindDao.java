/*
 * Declares saving one NetInterfaceBind record.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetInterfaceBind;

public interface NetIfaceBindDao {

    void saveNetInterfaceBind(NetInterfaceBind netInterfaceBind);
}
