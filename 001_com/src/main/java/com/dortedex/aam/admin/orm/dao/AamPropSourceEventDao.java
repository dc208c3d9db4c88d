/*
 * Deprecated contract for saving an AamPropSourceEvent without letting null fields overwrite
 * stored values, and loading one by id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamPropSourceEvent;

@Deprecated
public interface AamPropSourceEventDao {


    /**
     * saves AamPropSourceEvent and nulls not overwritten
     */
    void saveAamPropSourceEvent(AamPropSourceEvent aamPropSourceEvent);

    AamPropSourceEvent get(Integer id);

}
