/*
 * Saves NetInterfaceBind records through a single Relation over that type and the injected data
 * source configuration. The mapper's save is the only operation.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetInterfaceBind;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class NetIfaceBindDaoImpl implements NetIfaceBindDao {

    private final DSConf dsConf;
    private final Relation<NetInterfaceBind> relation = new Relation<>(NetInterfaceBind.class);

    @Override
    public void saveNetInterfaceBind(NetInterfaceBind netInterfaceBind) {
        relation.save(dsConf, netInterfaceBind);
    }
}
