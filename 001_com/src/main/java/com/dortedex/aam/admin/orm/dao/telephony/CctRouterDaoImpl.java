package com.dortedex.aam.admin.orm.dao.telephony;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.RsCommand;

import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class CctRouterDaoImpl implements CctRouterDao {

    private final DSConf dsConf;

    @Override
    public Optional<Integer> findIdByName(String name) {
        return RsCommand.selectMultipleScalars(dsConf, Integer.class, "select id from cct_routers where name = :name order by id",
                Map.of("name", name)).stream().findFirst();
    }

    @Override
    public int create(String name, boolean isDefault) {
        return RsCommand.selectOneScalar(dsConf, Integer.class, "insert into cct_routers (name, isdefault) values (:name, :isDefault) returning id",
                Map.of("name", name, "isDefault", isDefault));
    }

    @Override
    public int createUser(int portId) {
        return RsCommand.selectOneScalar(dsConf, Integer.class, "insert into cct_users (portid) values (:portId) returning id",
                Map.of("portId", portId));
    }
}
