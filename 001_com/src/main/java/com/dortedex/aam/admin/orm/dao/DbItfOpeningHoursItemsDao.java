/*
 * Declares loading the item rows that belong to one opening-hours record, by that record's id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfOpeningHoursItems;

import java.util.List;

public interface DbItfOpeningHoursItemsDao {

    List<DbItfOpeningHoursItems> loadByOpeningHoursId(Integer openingHoursId);
}
