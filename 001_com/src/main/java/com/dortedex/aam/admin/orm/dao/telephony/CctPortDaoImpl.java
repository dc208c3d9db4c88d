/*
 * Stores CctPorts rows through one Relation and the injected data source configuration. Each
 * method is a single mapper call keyed on the row id.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctPorts;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class CctPortDaoImpl implements CctPortDao {

    private final DSConf dsConf;
    private final Relation<CctPorts> relation = new Relation<>(CctPorts.class);

    @Override
    public Optional<CctPorts> loadById(int id) {
        // Gives an empty Optional rather than failing when no CctPorts row has this id.
        return relation.loadOneByIdOpt(dsConf, id);
    }

    @Override
    public void delete(int id) {
        relation.deleteOneById(dsConf, id);
    }

    @Override
    public void save(CctPorts cctPorts) {
        relation.save(dsConf, cctPorts);
    }
}
