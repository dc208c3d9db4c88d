/*
 * Declares looking up an AamTmplSet by id, empty when there is none.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamTmplSet;

import java.util.Optional;

public interface AamTmplSetDao {

    Optional<AamTmplSet> findById(Integer id);
}
