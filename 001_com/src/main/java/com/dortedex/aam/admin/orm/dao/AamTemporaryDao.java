/*
 * Declares saving temporary records and listing those that belong to one owner.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamTemporary;

import java.util.List;

public interface AamTemporaryDao {

    void save(AamTemporary aamTemporary);

    List<AamTemporary> getByOwnerId(Integer ownerId);
}
