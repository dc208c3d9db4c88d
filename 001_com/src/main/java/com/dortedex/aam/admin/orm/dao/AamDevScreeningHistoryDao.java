/*
 * Declares the one read of screening history: the newest record, or empty when the table holds
 * none.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevScreeningHistory;

import java.util.Optional;

public interface AamDevScreeningHistoryDao {

    /**
     * The most recent multicast check record, if any.
     */
    Optional<AamDevScreeningHistory> getLatest();
}
