/*
 * Declares reading all sessions and finding the zones in which a source is bound, optionally
 * narrowed to one prop.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamSession;

import java.util.List;

public interface AamSessionDao {

    /**
     * All sessions, each with its dev source.
     */
    List<AamSession> getAll();

    /**
     * Ids of the zones whose prop is propId and holds the source; with a null propId, of every
     * zone whose prop holds the source.
     */
    List<Integer> getSessionsZones(Integer propId, Integer sourceId);
}
