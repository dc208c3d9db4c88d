package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.DbItfUpgradeHistory;

/**
 * Access to the upgrade history table. Only the newest entry by timestamp is read back.
 */
public interface DbItfUpgradeHistoryDao {


    /**
     * Method for getting the single entity of DbItfUpgradeHistory, as there is just one proper found according to the timestamp field
     * desc order
     * @return - found result or null when no result is found
     */
    DbItfUpgradeHistory getOne();

    /**
     * Saves the given DbItfUpgradeHistory entity in the DB
     * @param history
     */
    void save(DbItfUpgradeHistory history);

}
