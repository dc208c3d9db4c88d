/*
 * Looks up AamTmplSet rows by primary key through one mapper relation, returning an empty Optional
 * when the id has no row.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamTmplSet;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamTmplSetDaoImpl implements AamTmplSetDao {

    private final DSConf dsConf;
    private final Relation<AamTmplSet> relation = new Relation<>(AamTmplSet.class);

    @Override
    public Optional<AamTmplSet> findById(Integer id) {
        return relation.loadOneByIdOpt(dsConf, id);
    }
}
