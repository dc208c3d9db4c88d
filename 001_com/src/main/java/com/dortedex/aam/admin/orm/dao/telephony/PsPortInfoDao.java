/*
 * Declares an optional lookup of PsPortInfo by virtual address.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.PsPortInfo;

import java.util.Optional;

public interface PsPortInfoDao {

    /**
     * The port info of a virtual address; with rows on several nodes, the one of the lowest node.
     */
    Optional<PsPortInfo> loadByVirtaddr(Integer virtaddr);
}
