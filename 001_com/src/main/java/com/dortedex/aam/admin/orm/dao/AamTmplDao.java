/*
 * Declares looking up an AamTmpl by id, empty when there is none.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamTmpl;

import java.util.Optional;

public interface AamTmplDao {

    Optional<AamTmpl> findById(Integer id);
}
