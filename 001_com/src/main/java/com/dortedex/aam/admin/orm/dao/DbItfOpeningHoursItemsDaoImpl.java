/*
 * Loads opening-hours items with one field-equality query through the mapper, with no ordering
 * imposed.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfOpeningHoursItems;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class DbItfOpeningHoursItemsDaoImpl implements DbItfOpeningHoursItemsDao {

    private final DSConf dsConf;
    private final Relation<DbItfOpeningHoursItems> relation = new Relation<>(DbItfOpeningHoursItems.class);

    @Override
    public List<DbItfOpeningHoursItems> loadByOpeningHoursId(Integer openingHoursId) {
        // Map.of throws NullPointerException on a null value, so a null openingHoursId fails here
        // before any query runs.
        return relation.loadManyByFields(dsConf, Map.of("openinghoursid", openingHoursId));
    }
}
