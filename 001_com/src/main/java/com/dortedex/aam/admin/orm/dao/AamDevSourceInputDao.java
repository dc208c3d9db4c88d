/*
 * Declares loading one input row by id and saving an input row, where each input holds the details
 * behind an INPUT source.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevSourceInput;

public interface AamDevSourceInputDao {

    /**
     * Throws NoRecordException when no input has this id (the propid of an INPUT source).
     */
    AamDevSourceInput getAamDevSourceInput(Integer id);

    void save(AamDevSourceInput aamDevSourceInput);
}
