/*
 * Storage operations for SecGroups records: save, lookup by id and delete by id.
 */
package com.dortedex.aam.admin.orm.dao;

import cz.nn.common.spring.web.security.model.sub.SecGroups;

import java.util.Optional;

public interface SecGroupsDao {

    void save(SecGroups secGroups);

    Optional<SecGroups> find(Integer id);

    void delete(Integer id);

}
