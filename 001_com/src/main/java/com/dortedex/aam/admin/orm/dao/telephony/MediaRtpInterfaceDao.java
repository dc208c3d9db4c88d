/*
 * Declares listing all MediaRtpInterface records, an optional lookup by virtaddr, and save.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.MediaRtpInterface;

import java.util.List;
import java.util.Optional;

public interface MediaRtpInterfaceDao {

    List<MediaRtpInterface> getAll();

    Optional<MediaRtpInterface> findByVirtaddr(int virtaddr);

    void save(MediaRtpInterface mediaRtpInterface);
}
