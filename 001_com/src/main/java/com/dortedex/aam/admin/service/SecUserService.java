package com.dortedex.aam.admin.service;

public interface SecUserService {

    /**
     * Id (sec_users) of the site user signed in by Digest or Basic.
     */
    Integer getCurrentSiteUserId();
}
