/*
 * Declares create, read, update and delete access to maintenance records, which can be read by
 * their own id or by a sink id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamMaintenance;

import java.util.List;

public interface AamMaintenanceDao {

    List<AamMaintenance> getAll();

    AamMaintenance getOne(int sinkId);

    void create(AamMaintenance aamMaintenance);

    AamMaintenance getById(int id);

    void update(AamMaintenance aamMaintenance);

    void delete(int id);
}
