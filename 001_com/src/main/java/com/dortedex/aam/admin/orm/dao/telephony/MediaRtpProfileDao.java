/*
 * Declares removal of one RTP profile by its id.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

public interface MediaRtpProfileDao {

    void delete(Integer id);
}
