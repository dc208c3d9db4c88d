/*
 * Contract for AamPgAnn records: create returning an int, lookups by owner or by type and owner,
 * including a nullable-file variant, and deletion by source, owner fields, file, id or unused
 * status.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamPgAnn;

import java.util.List;
import java.util.Optional;

public interface AamPgAnnDao {

    int create(AamPgAnn aamPgAnn);

    List<AamPgAnn> getByOwner(int ownerType, int ownerId);

    Optional<AamPgAnn> getByFields(int type, int ownerType, int ownerId);

    Optional<AamPgAnn> getByFieldsNullableFile(int type, int ownerType, int ownerId);

    void deleteBySrcId(int srcid);

    void deleteByFields(int ownerType, int ownerId, int annType);

    void deleteByFileId(int fileId);

    void deleteUnused();

    void deleteById(int id);

}
