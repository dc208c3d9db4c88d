/*
 * Declares saving a text source row.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamTextSource;

public interface AamTextSourceDao {

    void save(AamTextSource aamTextSource);
}
