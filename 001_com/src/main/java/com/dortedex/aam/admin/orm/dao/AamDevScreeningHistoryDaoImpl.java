/*
 * Fetches the newest screening record by sorting all rows newest first, limiting to one row and
 * taking that row, so an empty table gives an empty Optional.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevScreeningHistory;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamDevScreeningHistoryDaoImpl implements AamDevScreeningHistoryDao {

    private final DSConf dsConf;
    private final Relation<AamDevScreeningHistory> relation = new Relation<>(AamDevScreeningHistory.class);

    @Override
    public Optional<AamDevScreeningHistory> getLatest() {
        // When two rows share the same time, the higher id wins. The time column is quoted so it
        // is read as a column name and not as the SQL type.
        return relation.loadMany(dsConf, "order by \"time\" desc, id desc limit 1", Map.of()).stream().findFirst();
    }
}
