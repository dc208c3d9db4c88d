package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevAll;

public interface AamDisDevDao {

    /**
     * A discovered or managed device by MAC, with the sinks of a managed one. Throws
     * AxisErrorException (404) when no device has this MAC.
     */
    AamDevAll getDevice(String mac);
}
