/*
 * Loads every AamColour row through the mapper relation with no filter, join or ordering, using
 * the injected data-source configuration.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamColour;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamColourDaoImpl implements AamColourDao {

    private final DSConf dsConf;
    private final Relation<AamColour> relation = new Relation<>(AamColour.class);

    @Override
    public List<AamColour> getColors() {
        return relation.loadManyAll(dsConf);
    }
}
