/*
 * Declares saving a codec entry and removing all codec entries of one profile.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.MediaRtpProfileCodec;

public interface MediaRtpProfileCodecDao {

    void save(MediaRtpProfileCodec mediaRtpCodec);
    void deleteByProfile(Integer profileId);
}
