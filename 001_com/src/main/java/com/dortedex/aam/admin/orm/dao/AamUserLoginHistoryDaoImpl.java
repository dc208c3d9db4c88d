/*
 * Writes user login history records through one mapper relation that leaves null fields out of
 * inserts, so those columns get their database defaults.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamUserLoginHistory;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamUserLoginHistoryDaoImpl implements AamUserLoginHistoryDao {

    private final DSConf dsConf;
    private final Relation<AamUserLoginHistory> relation = new Relation<>(AamUserLoginHistory.class).withNonInsertableNulls();

    @Override
    public void save(AamUserLoginHistory aamUserLoginHistory) {
        relation.save(dsConf, aamUserLoginHistory);
    }
}
