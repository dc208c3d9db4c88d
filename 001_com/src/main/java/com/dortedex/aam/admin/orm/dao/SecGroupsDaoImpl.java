/*
 * Implements SecGroupsDao by delegating each call to one nnmapper Relation over SecGroups together
 * with the injected DSConf. find yields an empty Optional when no row has the given id.
 */
package com.dortedex.aam.admin.orm.dao;

import cz.nn.common.spring.web.security.model.sub.SecGroups;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class SecGroupsDaoImpl implements SecGroupsDao {

    private final DSConf dsConf;

    /**
     * Shared by all three methods, so save writes with the withNonInsertableNulls setting.
     */
    private final Relation<SecGroups> relation = new Relation<>(SecGroups.class).withNonInsertableNulls();

    public SecGroupsDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    @Override
    public void save(SecGroups secRoleMaps) {
        relation.save(dsConf, secRoleMaps);
    }

    @Override
    public Optional<SecGroups> find(Integer id) {
        return relation.selectOneOpt(dsConf, " where id=:id", Map.of("id", id));
    }

    @Override
    public void delete(Integer id) {
        relation.deleteOneById(dsConf, id);
    }


}
