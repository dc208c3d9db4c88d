/*
 * Declares reading a site's per-category volume settings by site id.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.SiteVolumesJson;

public interface SiteService {

    SiteVolumesJson listVolumes(Integer siteId);
}
