/*
 * Declares SipStackCfg storage: save, load and delete by id, load or delete by port virtaddr, and
 * queries by config type, by UDP port, or for all records.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.SipStackCfg;

import cz.nn.netspeaker.common.gen.enums.SipStackECfgType;

import java.util.List;

public interface SipStackCfgDao {

    void save(SipStackCfg sipStackCfg);

    SipStackCfg load(int id);

    void delete(int id);

    void deleteByPort(int virtaddr);

    List<SipStackCfg> loadMany(SipStackECfgType sipType);

    List<SipStackCfg> loadByPort(Integer virtaddr);

    List<SipStackCfg> getByUdpPort(int udpPort);

    List<SipStackCfg> getAll();
}
