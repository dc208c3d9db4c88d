/*
 * Contract for saving and loading AamPropSet records, finding them by device source, prop source
 * ids or prop id, and removing set-to-source links for given prop source ids.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamPropSet;

import java.util.List;
import java.util.Optional;

public interface AamPropSetDao {

    void save(AamPropSet aamPropSet);

    Optional<AamPropSet> getOpt(Integer id);

    AamPropSet get(Integer id);

    List<AamPropSet> findByDevSource(Integer devSourceId);

    List<AamPropSet> findByPropSourceIds(List<Integer> propSourceIds);

    List<AamPropSet> findByPropId(Integer propId);
    void removePropSetSources(List<Integer> propSourceIds);
}
