package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.MediaRtpInterface;

import java.util.List;

public interface MediaRtpInterfaceDao {

    List<MediaRtpInterface> getAll();
}
