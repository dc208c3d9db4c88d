/*
 * Implements SecRoleMapsDao by delegating to a single nnmapper Relation over SecRoleMaps with the
 * injected DSConf. save uses the relation's withNonInsertableNulls setting, and getByRole returns
 * every row whose roleid column equals the given id.
 */
package com.dortedex.aam.admin.orm.dao;

import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class SecRoleMapsDaoImpl implements SecRoleMapsDao {

    private final DSConf dsConf;

    private final Relation<SecRoleMaps> relation = new Relation<>(SecRoleMaps.class).withNonInsertableNulls();

    public SecRoleMapsDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    @Override
    public void save(SecRoleMaps secRoleMaps) {
        relation.save(dsConf, secRoleMaps);
    }

    @Override
    public List<SecRoleMaps> getByRole(Integer id) {
        return relation.selectMany(dsConf, "where roleid = :roleid", Map.of("roleid", id));
    }

    @Override
    public void delete(Integer id) {
        relation.deleteOneById(dsConf, id);
    }


}
