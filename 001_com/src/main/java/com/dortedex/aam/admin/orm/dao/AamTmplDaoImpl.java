/*
 * Looks up AamTmpl rows by primary key through one mapper relation, returning an empty Optional
 * when the id has no row.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamTmpl;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamTmplDaoImpl implements AamTmplDao {

    private final DSConf dsConf;
    private final Relation<AamTmpl> relation = new Relation<>(AamTmpl.class);

    @Override
    public Optional<AamTmpl> findById(Integer id) {
        return relation.loadOneByIdOpt(dsConf, id);
    }
}
