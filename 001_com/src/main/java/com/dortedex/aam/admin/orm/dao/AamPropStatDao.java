/*
 * Declares looking up a prop's stat record by prop id, empty when there is none.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamPropStat;

import java.util.Optional;

public interface AamPropStatDao {

    Optional<AamPropStat> findByPropid(int propId);
}
