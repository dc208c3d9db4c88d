/*
 * Loads all LicSerial rows through a single Relation over that type and the injected data source
 * configuration. No filter or ordering is applied here.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.LicSerial;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class LicSerialDaoImpl implements LicSerialDao {

    private final DSConf dsConf;
    private final Relation<LicSerial> relation = new Relation<>(LicSerial.class);

    @Override
    public List<LicSerial> getAll() {
        return relation.loadManyAll(dsConf);
    }
}
