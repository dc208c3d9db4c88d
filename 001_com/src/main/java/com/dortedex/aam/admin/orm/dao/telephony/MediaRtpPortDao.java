/*
 * Declares saving a MediaRtpPort and loading one by virtaddr.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.MediaRtpPort;

public interface MediaRtpPortDao {

    void saveRtpPort(MediaRtpPort mediaRtpPort);

    MediaRtpPort getMediaRtpPort(Integer virtaddr);
}
