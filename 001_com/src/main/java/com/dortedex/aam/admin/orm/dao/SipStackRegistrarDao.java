/*
 * Data access contract for SipStackRegistrar records: save, update, and load all, by id or by user
 * id. It also searches by user agent and offers an Optional id lookup.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.SipStackRegistrar;

import java.util.List;
import java.util.Optional;

public interface SipStackRegistrarDao {

    SipStackRegistrar save(SipStackRegistrar sipStackRegistrar);

    void update(SipStackRegistrar sipStackRegistrar);

    List<SipStackRegistrar> loadAll();

    SipStackRegistrar load(Integer id);

    SipStackRegistrar loadByUserId(Integer userId);

    List<SipStackRegistrar> findByUserAgent(String userAgent);

    Optional<SipStackRegistrar> findById(Integer id);
}
