/*
 * Writes codec rows and bulk-deletes them by profile through a single relation on the injected
 * DSConf.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.MediaRtpProfileCodec;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class MediaRtpProfileCodecDaoImpl implements MediaRtpProfileCodecDao {

    private final DSConf dsConf;
    private final Relation<MediaRtpProfileCodec> relation = new Relation<>(MediaRtpProfileCodec.class);

    public MediaRtpProfileCodecDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    @Override
    public void save(MediaRtpProfileCodec mediaRtpCodec) {
        relation.save(dsConf, mediaRtpCodec);
    }

    @Override
    public void deleteByProfile(Integer profileId) {
        // Removes every codec row whose profileid matches, including the case of zero rows, rather
        // than one row by its own id.
        relation.deleteManyByFields(dsConf, Map.of("profileid", profileId));
    }
}
