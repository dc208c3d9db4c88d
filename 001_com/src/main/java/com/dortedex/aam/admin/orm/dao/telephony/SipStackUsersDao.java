/*
 * Declares persistence for SIP stack users: single lookups with or without related data, lists by
 * virtual address or of clients, save, delete and an existence check on userinfo.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.SipStackUsers;

import java.util.List;
import java.util.Optional;

public interface SipStackUsersDao {
    void save(SipStackUsers sipStackUsers);
    SipStackUsers load(Integer id);
    Optional<SipStackUsers> findById(Integer id);
    SipStackUsers loadWithSecUser(Integer id);
    List<SipStackUsers> loadByVirtaddr(Integer virtaddr);
    void delete(Integer id);
    List<SipStackUsers> loadWithStations(Integer virtaddr);
    SipStackUsers loadWithStationsById(Integer id);
    List<SipStackUsers> loadClients();

    boolean checkUserinfoExists(String userinfo);


}
