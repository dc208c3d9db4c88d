/*
 * Implements the colour map DAO on a plain relation with no joins. Saves and deletes go straight
 * through, and the scheduler lookup filters by two columns.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamColourMap;
import com.dortedex.aam.admin.util.NeedOneUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamColouringType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamColourMapDaoImpl implements AamColourMapDao {

    private final DSConf dsConf;
    private final Relation<AamColourMap> relation = new Relation<>(AamColourMap.class);

    /**
     * The colour map of a scheduler has type SCHEDULER and the scheduler id as objectid.
     */
    @Override
    public Optional<AamColourMap> getSchedulerColorMap(Integer schedulerId) {
        // Both fields must match, so a map with the same objectid but another colouring type
        // belongs to a different kind of object and is not returned.
        return NeedOneUtil.getOneOpt(relation.loadManyByFields(dsConf,
                Map.of("objectid", schedulerId, "type", NetspkEAamColouringType.SCHEDULER.getCode())), AamColourMap.class);
    }

    @Override
    public void delete(Integer id) {
        relation.deleteOneById(dsConf, id);
    }

    @Override
    public void save(AamColourMap colourMap) {
        relation.save(dsConf, colourMap);
    }
}
