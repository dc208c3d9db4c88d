/*
 * Reads and saves upgrade history rows through one shared relation, treating the latest row by
 * timestamp as the current one.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.DbItfUpgradeHistory;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DbItfUpgradeHistoryDaoImpl implements DbItfUpgradeHistoryDao {

    @Autowired
    private DSConf dsConf;
    Relation<DbItfUpgradeHistory> relation =  new Relation<>(DbItfUpgradeHistory.class);

    @Override
    public DbItfUpgradeHistory getOne() {

        // Fetches every row newest first and keeps only the head; the column name is quoted
        // because timestamp is also an SQL type keyword.
        List<DbItfUpgradeHistory> upgradeHistoryList = this.relation.selectMany(dsConf, "order by \"timestamp\" desc");
        if(!upgradeHistoryList.isEmpty())
            return upgradeHistoryList.get(0);

        return null;
    }

    @Override
    public void save(DbItfUpgradeHistory history) {

        this.relation.save(dsConf, history);
    }


}
