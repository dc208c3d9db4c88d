package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamCategory;

import java.util.List;

/**
 * Reads categories, either a single one by its type value or all of them.
 */
public interface AamCategoryDao {

    AamCategory getByType(int typeValue);

    List<AamCategory> getAll();
}
