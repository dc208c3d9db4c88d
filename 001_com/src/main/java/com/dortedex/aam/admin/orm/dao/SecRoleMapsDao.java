/*
 * Storage operations for SecRoleMaps rows: save, list by role id and delete by id.
 */
package com.dortedex.aam.admin.orm.dao;

import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;

import java.util.List;

public interface SecRoleMapsDao {

    void save(SecRoleMaps secRoleMaps);

    List<SecRoleMaps> getByRole(Integer roleId);

    void delete(Integer id);

}
