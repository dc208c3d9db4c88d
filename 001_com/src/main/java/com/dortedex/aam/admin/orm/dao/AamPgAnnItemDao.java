/*
 * Contract for creating, listing by annotation id, listing all, and updating AamPgAnnItem records.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamPgAnnItem;

import java.util.List;

public interface AamPgAnnItemDao {
    int create(AamPgAnnItem aamPgAnnItem);
    List<AamPgAnnItem> getByAnnId(int annId);
    List<AamPgAnnItem> getAll();
    void update(AamPgAnnItem aamPgAnnItem);
}
