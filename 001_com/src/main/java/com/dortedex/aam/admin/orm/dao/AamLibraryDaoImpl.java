/*
 * Reads libraries through one mapper relation on the injected DSConf. findById returns an empty
 * Optional instead of throwing when the id is unknown.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamLibrary;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamLibraryDaoImpl implements AamLibraryDao {

    private final DSConf dsConf;
    private final Relation<AamLibrary> relation = new Relation<>(AamLibrary.class);

    @Override
    public List<AamLibrary> findAll() {
        // Loads every row with no filter and no ordering.
        return relation.loadManyAll(dsConf);
    }

    @Override
    public Optional<AamLibrary> findById(Integer id) {
        return relation.loadOneByIdOpt(dsConf, id);
    }
}
