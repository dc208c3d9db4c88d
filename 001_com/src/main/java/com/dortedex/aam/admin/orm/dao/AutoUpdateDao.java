/*
 * Declares reading and saving of a single AutoUpdates record.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AutoUpdates;

public interface AutoUpdateDao {

    AutoUpdates getAutoUpdate();
    void save(AutoUpdates autoUpdates);
}
