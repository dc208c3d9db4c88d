/*
 * Finds the active node with one query over all instance rows, keeping only the first row after
 * sorting by last activity.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfActiveInstances;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class DbItfActiveInstancesDaoImpl implements DbItfActiveInstancesDao {

    private final DSConf dsConf;
    private final Relation<DbItfActiveInstances> relation = new Relation<>(DbItfActiveInstances.class);

    @Override
    public Optional<DbItfActiveInstances> getActiveInstance() {
        // Rows with a null lastactivity sort last, so they win only when no row has any activity.
        // Id breaks ties, which keeps the choice stable. An empty table gives Optional.empty().
        return relation.loadMany(dsConf, "order by lastactivity desc nulls last, id limit 1", Map.of()).stream().findFirst();
    }
}
