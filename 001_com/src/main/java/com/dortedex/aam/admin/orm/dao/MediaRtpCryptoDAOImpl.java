/*
 * Stores MediaRtpCrypto entities by handing them to one shared nnmapper Relation built
 * withNonInsertableNulls. The DSConf it writes through is supplied by the Lombok-generated
 * constructor.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.MediaRtpCrypto;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Repository;

@Repository
@Slf4j
@AllArgsConstructor
public class MediaRtpCryptoDAOImpl implements MediaRtpCryptoDAO {

    private static final Relation<MediaRtpCrypto> RELATION = new Relation<>(MediaRtpCrypto.class).withNonInsertableNulls();

    private final DSConf dsConf;

    @Override
    public void store(MediaRtpCrypto entityToStore) {
        RELATION.save(dsConf, entityToStore);
    }
}
