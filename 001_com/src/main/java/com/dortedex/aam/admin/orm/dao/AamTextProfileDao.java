/*
 * Declares looking up a text profile by id, empty when there is none.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamTextProfile;

import java.util.Optional;

public interface AamTextProfileDao {

    Optional<AamTextProfile> findById(Integer id);
}
