/*
 * Contract to save or delete a single AamPropCategory record.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamPropCategory;

public interface AamPropCategoryDao {
    AamPropCategory save(AamPropCategory aamPropCategory);
    void delete(AamPropCategory aamPropCategory);
}
