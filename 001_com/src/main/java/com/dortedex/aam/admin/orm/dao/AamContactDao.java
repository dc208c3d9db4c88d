package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamContact;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamContactType;

import java.util.List;

/**
 * Reads all contacts, saves one contact, and deletes every contact of a given type.
 */
public interface AamContactDao {
    List<AamContact> getContacts();

    void save(AamContact contact);

    void deleteByType(NetspkEAamContactType type);
}
