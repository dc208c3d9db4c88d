/*
 * Declares the single lookup of the currently active node among the recorded instances, returned
 * as an Optional.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfActiveInstances;

import java.util.Optional;

public interface DbItfActiveInstancesDao {

    /**
     * The active node: the row with the latest activity, if any.
     */
    Optional<DbItfActiveInstances> getActiveInstance();
}
