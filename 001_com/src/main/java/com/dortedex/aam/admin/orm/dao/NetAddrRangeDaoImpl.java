/*
 * Saves, deletes and looks up network address ranges through one nnmapper Relation aliased ar. It
 * uses the DSConf passed to its constructor.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetAddrRange;

import cz.nn.netspeaker.common.gen.enums.NetEAddrRangeType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class NetAddrRangeDaoImpl implements NetAddrRangeDao {

    private final DSConf dsConf;

    Relation<NetAddrRange> relation = new Relation<>(NetAddrRange.class).withAlias("ar");

    public NetAddrRangeDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    @Override
    public void save(NetAddrRange addrRange) {
        relation.save(dsConf, addrRange);
    }

    @Override
    public void delete(NetAddrRange addrRange) {
        relation.delete(dsConf, addrRange);
    }

    @Override
    public NetAddrRange loadByType(NetEAddrRangeType type) {
        // The clause refers to ar.type, so the alias set on relation must stay ar; the enum's code
        // is bound as the type parameter.
        return relation.selectOne(dsConf, "where ar.type=:type", Map.of("type", type.getCode()));
    }
}
