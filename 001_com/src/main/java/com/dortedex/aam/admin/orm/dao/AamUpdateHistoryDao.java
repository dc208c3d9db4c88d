/*
 * Declares saving one update history record.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamUpdateHistory;

public interface AamUpdateHistoryDao {

    void save(AamUpdateHistory aamUpdateHistory);
}
