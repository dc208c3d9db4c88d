/*
 * Declares saving one RTP source payload type row and returning it.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamRtpSourcePt;

public interface AamRtpSourcePtDao {

    AamRtpSourcePt saveAamRtpSourcePt(AamRtpSourcePt aamRtpSourcePt);
}
