/*
 * Reads and saves the AutoUpdates record with id 0 through nnmapper, using a relation built with
 * withNonInsertableNulls.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AutoUpdates;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AutoUpdateImplDao implements AutoUpdateDao {
    @Autowired
    private DSConf dsConf;
    private final Relation<AutoUpdates> relation = new Relation<>(AutoUpdates.class).withNonInsertableNulls();

    @Override
    public AutoUpdates getAutoUpdate() {
        // The id is fixed at 0, so this method never reads any other row.
        List<AutoUpdates> recs = relation.loadMany(
                dsConf,
                " where id=:id",
                Map.of("id", 0)
        );
        // Returns the first row, or null when no row with id 0 exists, so callers must handle
        // null.
        if (recs!=null && !recs.isEmpty()){
            return recs.get(0);
        }
        return null;
    }

    @Override
    public void save(AutoUpdates autoUpdates) {
        relation.save(dsConf,autoUpdates);
    }
}
