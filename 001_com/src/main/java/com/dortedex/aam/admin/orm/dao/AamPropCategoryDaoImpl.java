/*
 * Saves AamPropCategory records and deletes them by id through one static relation shared by all
 * instances.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamPropCategory;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import org.springframework.stereotype.Component;

@Component
public class AamPropCategoryDaoImpl implements AamPropCategoryDao {
    private final DSConf dsConf;

    public AamPropCategoryDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    /**
     * Configured with withNonInsertableNulls and withNonUpdatableNulls for every save; the alias
     * api is not referenced by any query in this class.
     */
    private static Relation<AamPropCategory> RELATION = new Relation<>(AamPropCategory.class).withAlias("api")
        .withNonInsertableNulls().withNonUpdatableNulls();

    @Override
    public AamPropCategory save(AamPropCategory aamPropCategory) {
        RELATION.save(dsConf, aamPropCategory);
        return aamPropCategory;
    }

    @Override
    public void delete(AamPropCategory aamPropCategory) {
        // Only the id of the passed object is used for the delete.
        RELATION.deleteOneById(dsConf, aamPropCategory.getId());
    }
}
