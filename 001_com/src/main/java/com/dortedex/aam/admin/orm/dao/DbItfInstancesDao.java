/*
 * Declares lookups for DbItfInstances: all rows, one row by name, or one row by id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfInstances;

import java.util.List;

public interface DbItfInstancesDao {

    List<DbItfInstances> getAll();

    DbItfInstances getByName(String name);

    DbItfInstances getById(Integer id);
}
