/*
 * Supplies all sites as a list, one Site per entry.
 */
package com.dortedex.aam.admin.apisite.site;

import java.util.List;

public interface SiteRepo {

    List<Site> listSites();
}
