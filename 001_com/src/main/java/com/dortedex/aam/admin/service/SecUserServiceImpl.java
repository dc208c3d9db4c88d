package com.dortedex.aam.admin.service;

import cz.nn.common.spring.web.security.SimpleUserDetails;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
public class SecUserServiceImpl implements SecUserService {

    /**
     * ApiUserServiceImpl's details are the principal of a Digest or Basic sign-in.
     */
    @Override
    public Integer getCurrentSiteUserId() {
        return ((SimpleUserDetails) SecurityContextHolder.getContext().getAuthentication().getPrincipal()).getId();
    }
}
