/*
 * Reads the global settings; here that is only whether the site API is switched on.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.GSSiteApiJson;

public interface GlobalSettingsService {

    /**
     * Whether the site API (/api/v1*, /api/serverInfo) is on.
     */
    GSSiteApiJson getSiteApi();
}
