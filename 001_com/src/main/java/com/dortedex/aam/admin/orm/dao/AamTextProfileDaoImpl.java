/*
 * Looks up text profiles by primary key through one mapper relation, giving an empty Optional
 * rather than failing when the id has no row.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamTextProfile;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamTextProfileDaoImpl implements AamTextProfileDao {

    private final DSConf dsConf;
    private final Relation<AamTextProfile> relation = new Relation<>(AamTextProfile.class);

    @Override
    public Optional<AamTextProfile> findById(Integer id) {
        return relation.loadOneByIdOpt(dsConf, id);
    }
}
