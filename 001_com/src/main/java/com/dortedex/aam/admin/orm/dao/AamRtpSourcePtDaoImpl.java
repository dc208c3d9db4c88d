/*
 * Saves RTP source payload type rows through one mapper relation and returns the same object it
 * was given, so the caller keeps working with its own instance.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamRtpSourcePt;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamRtpSourcePtDaoImpl implements AamRtpSourcePtDao {

    private final DSConf dsConf;
    private final Relation<AamRtpSourcePt> relation = new Relation<>(AamRtpSourcePt.class);

    @Override
    public AamRtpSourcePt saveAamRtpSourcePt(AamRtpSourcePt aamRtpSourcePt) {
        relation.save(dsConf, aamRtpSourcePt);
        return aamRtpSourcePt;
    }
}
