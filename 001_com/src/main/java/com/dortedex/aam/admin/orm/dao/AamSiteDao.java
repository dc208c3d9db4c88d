/*
 * Declares reading all sites and the single private leader site, each with its prop.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamSite;

import java.util.List;

public interface AamSiteDao {

    /**
     * All sites ordered by id, each with its site prop.
     */
    List<AamSite> getAamSites();

    /**
     * The one site of type PRIVATE_LEADER, with its site prop.
     */
    AamSite getPrivateLeaderSite();
}
