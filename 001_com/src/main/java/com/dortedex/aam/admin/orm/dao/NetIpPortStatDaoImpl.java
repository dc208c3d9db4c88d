/*
 * Reads every NetIpPortStat row through one Relation over that type and the injected data source
 * configuration. No filter, paging or ordering is applied.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetIpPortStat;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class NetIpPortStatDaoImpl implements NetIpPortStatDao {

    private final DSConf dsConf;
    private final Relation<NetIpPortStat> relation = new Relation<>(NetIpPortStat.class);

    @Override
    public List<NetIpPortStat> getIpPortStats() {
        return relation.loadManyAll(dsConf);
    }
}
