/*
 * Deletes a single RTP profile row by primary key through a relation on the injected DSConf; codec
 * rows of a profile have their own deleteByProfile in the codec DAO.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.MediaRtpProfile;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import org.springframework.stereotype.Component;

@Component
public class MediaRtpProfileDaoImpl implements MediaRtpProfileDao {

    private final DSConf dsConf;
    private final Relation<MediaRtpProfile> relation = new Relation<>(MediaRtpProfile.class)
            .withNonInsertableNulls();

    public MediaRtpProfileDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    @Override
    public void delete(Integer id) {
        relation.deleteOneById(dsConf, id);
    }
}
