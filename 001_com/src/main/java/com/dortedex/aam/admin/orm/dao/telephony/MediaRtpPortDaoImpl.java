/*
 * Saves and loads RTP port records together with their profile and that profile's codec list,
 * using one relation whose join tree mirrors the SQL in getMediaRtpPort.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.MediaRtpPort;
import com.dortedex.aam.admin.db.model.sub.MediaRtpProfile;
import com.dortedex.aam.admin.db.model.sub.MediaRtpProfileCodec;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOnePrim;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class MediaRtpPortDaoImpl implements MediaRtpPortDao{

    private final DSConf dsConf;
    /**
     * The aliases mrp, mrpf and mrpc must match the table aliases in the query text below;
     * renaming one side without the other breaks the mapping.
     */
    private final Relation<MediaRtpPort> relation = new Relation<>(MediaRtpPort.class)
            .withAlias("mrp")
            .withJoins(
                new ToOnePrim(MediaRtpProfile.class).withAlias("mrpf")
                        .withJoins(
                            new ToMany(MediaRtpProfileCodec.class).withAlias("mrpc").withDeleteOrphan()
                        )
            )
            .withNonInsertableNulls();

    public MediaRtpPortDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    @Override
    public void saveRtpPort(MediaRtpPort mediaRtpPort) {
        relation.save(dsConf, mediaRtpPort);
    }

    @Override
    public MediaRtpPort getMediaRtpPort(Integer virtaddr) {

        // Left joins keep a port that has no profile, or a profile that has no codecs, in the
        // result.
        String sql = "left join media_rtp_profile mrpf on mrp.profileid=mrpf.id "
                + "left join media_rtp_profile_codec mrpc on mrpf.id=mrpc.profileid "
                + "where mrp.virtaddr=:virtaddr";
        return relation.selectOne(dsConf, sql, Map.of("virtaddr", virtaddr));
    }
}
