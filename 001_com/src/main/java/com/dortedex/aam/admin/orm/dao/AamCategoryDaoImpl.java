/*
 * Loads AamCategory rows through a Relation aliased d, with each query run against the injected
 * DSConf.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamCategory;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AamCategoryDaoImpl implements AamCategoryDao {

    @Autowired
    private DSConf dsConf;
    private Relation<AamCategory> relation = new Relation<>(AamCategory.class).withAlias("d");

    @Override
    public AamCategory getByType(int typeValue) {
        List<AamCategory> aamCategories = relation.loadManyByFields(this.dsConf,
            Map.of("type", typeValue)
        );
        // Returns the first row with a matching type, or null when none match; if several rows
        // share the type, the first one found wins.
        return (aamCategories != null && !aamCategories.isEmpty()) ? aamCategories.get(0) : null;
    }

    @Override
    public List<AamCategory> getAll() {
        return relation.loadManyAll(this.dsConf);
    }
}
