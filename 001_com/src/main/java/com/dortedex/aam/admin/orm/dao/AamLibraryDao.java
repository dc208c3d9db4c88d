/*
 * Declares read-only library access: every library, or one by id, which is empty when absent.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamLibrary;

import java.util.List;
import java.util.Optional;

public interface AamLibraryDao {

    List<AamLibrary> findAll();

    Optional<AamLibrary> findById(Integer id);
}
