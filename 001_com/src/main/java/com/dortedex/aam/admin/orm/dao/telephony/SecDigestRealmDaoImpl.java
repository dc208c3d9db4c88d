/*
 * Saves and deletes SecDigestRealms rows through one Relation and the injected data source
 * configuration. Each method is a single mapper call, and delete works by row id.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.SecDigestRealms;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class SecDigestRealmDaoImpl implements SecDigestRealmDao {

    private final DSConf dsConf;
    private final Relation<SecDigestRealms> relation = new Relation<>(SecDigestRealms.class);

    @Override
    public void saveRealm(SecDigestRealms realm) {
        relation.save(dsConf, realm);
    }

    @Override
    public void delete(Integer id) {
        relation.deleteOneById(dsConf, id);
    }
}
