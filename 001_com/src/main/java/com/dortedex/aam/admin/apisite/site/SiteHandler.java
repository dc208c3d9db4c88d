/*
 * Answers the site listing request by checking the request, reading all sites from the repository
 * and returning that list unchanged as the body of a 200 response.
 */
package com.dortedex.aam.admin.apisite.site;

import com.dortedex.aam.admin.apisite.Utils;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.servlet.function.ServerRequest;
import org.springframework.web.servlet.function.ServerResponse;

/**
 * Set on the class, so each public handler method runs in a read-only transaction at
 * repeatable-read isolation.
 */
@Service
@Transactional(readOnly = true, isolation = Isolation.REPEATABLE_READ)
@Slf4j
public class SiteHandler {

    private final SiteRepo siteRepo;

    public SiteHandler(SiteRepo siteRepo) {
        this.siteRepo = siteRepo;
    }

    public ServerResponse getAll(ServerRequest request) {
        Utils.validateRequestNoQuery(request);
        var sites = siteRepo.listSites();
        return ServerResponse.ok().body(sites);
    }

}
