/*
 * Writes update history records, the log that AamZoneDaoImpl reads for a zone's creation time.
 * Null fields are left out of the insert, so their columns take database defaults.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamUpdateHistory;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamUpdateHistoryDaoImpl implements AamUpdateHistoryDao {

    private final DSConf dsConf;
    private final Relation<AamUpdateHistory> relation = new Relation<>(AamUpdateHistory.class).withNonInsertableNulls();

    @Override
    public void save(AamUpdateHistory aamUpdateHistory) {
        relation.save(dsConf, aamUpdateHistory);
    }
}
