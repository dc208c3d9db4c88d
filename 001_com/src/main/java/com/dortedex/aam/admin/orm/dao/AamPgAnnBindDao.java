/*
 * Contract for creating, finding, updating and deleting AamPgAnnBind records keyed by type, owner
 * type and owner id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamPgAnnBind;

import java.util.Optional;

public interface AamPgAnnBindDao {

    int create(AamPgAnnBind aamPgAnnBind);

    void deleteByFields(int type, int ownerType, int ownerId);

    Optional<AamPgAnnBind> getByFields(int type, int ownerType, int ownerId);

    void update(AamPgAnnBind aamPgAnnBind);

}
