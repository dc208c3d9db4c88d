/*
 * Declares a read of all LicSerial records.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.LicSerial;

import java.util.List;

public interface LicSerialDao {

    List<LicSerial> getAll();
}
