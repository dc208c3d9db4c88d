/*
 * Read access to all colour rows.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamColour;

import java.util.List;

public interface AamColourDao {

    List<AamColour> getColors();
}
