/*
 * Spring repository that reads the statistics row for a property from aam_prop_stat, selecting by
 * propid with plain SQL that RsCommand.getOne maps onto AamPropStat, so a missing row comes back
 * as an empty Optional.
 */
package com.dortedex.aam.admin.orm.dao;

import static cz.nn.nnmapper.RsCommand.getOne;

import com.dortedex.aam.admin.db.model.sub.AamPropStat;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Repository;

@Repository
@RequiredArgsConstructor
@Slf4j
public class AamPropStatDaoImpl implements AamPropStatDao {
    private final DSConf dsConf;
    private final Relation<AamPropStat> relation = new Relation<>(AamPropStat.class);

    @Override
    public Optional<AamPropStat> findByPropid(int propId) {
        // Every column is selected so that all AamPropStat fields can be filled.
        String sql = "select * from aam_prop_stat where propid = :propId";
        return getOne(dsConf, AamPropStat.class, sql, Map.of("propId", propId));
    }
}
