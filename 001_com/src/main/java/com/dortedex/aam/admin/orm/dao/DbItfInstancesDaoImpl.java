/*
 * Reads DbItfInstances rows through a static nnmapper relation with a Spring-injected DSConf. It
 * can return all rows, the first row with a given name, or one row by id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfInstances;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DbItfInstancesDaoImpl implements DbItfInstancesDao {
    @Autowired
    private DSConf dsConf;
    /**
     * The relation is static, so every instance of this bean shares one relation.
     */
    private static final Relation<DbItfInstances> relation = new Relation<>(DbItfInstances.class);

    @Override
    public List<DbItfInstances> getAll() {
        return relation.loadManyAll(dsConf);
    }

    @Override
    public DbItfInstances getByName(String name) {
        List<DbItfInstances> results = relation.loadManyByFields(
                dsConf,
                Map.of("name",name)
        );
        // When several rows share the name, only the first one returned is used. If no row
        // matches, the result is null.
        if (results != null && results.size()>=1){
           return results.get(0);
        }
        return null;
    }

    @Override
    public DbItfInstances getById(Integer id) {
        return relation.loadOneById(dsConf,id);
    }
}
