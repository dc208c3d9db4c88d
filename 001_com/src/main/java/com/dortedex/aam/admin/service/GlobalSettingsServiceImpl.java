/*
 * Answers the site API switch from the site table, reading it again on every call.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.GSSiteApiJson;
import com.dortedex.aam.admin.orm.dao.AamSiteDao;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class GlobalSettingsServiceImpl implements GlobalSettingsService {

    private final AamSiteDao aamSiteDao;

    /**
     * The switch is aam_site.enable3rdapi of the private leader site; null reads as off.
     */
    @Override
    public GSSiteApiJson getSiteApi() {
        GSSiteApiJson siteApi = new GSSiteApiJson();
        // Boolean.TRUE.equals turns a null column into false instead of failing on unboxing.
        siteApi.setEnabled(Boolean.TRUE.equals(aamSiteDao.getPrivateLeaderSite().getEnable3rdapi()));
        return siteApi;
    }
}
