/*
 * Manages cct_properties rows with raw SQL rather than a mapped entity. create inserts a row made
 * only of column defaults and returns its generated id; delete removes a row by id.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.RsCommand;

import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class CctPropertiesDaoImpl implements CctPropertiesDao {

    private final DSConf dsConf;

    @Override
    public void delete(Integer id) {
        RsCommand.execute(dsConf, "delete from cct_properties where id = :id", Map.of("id", id));
    }

    @Override
    public int create() {
        return RsCommand.selectOneScalar(dsConf, Integer.class, "insert into cct_properties default values returning id");
    }
}
