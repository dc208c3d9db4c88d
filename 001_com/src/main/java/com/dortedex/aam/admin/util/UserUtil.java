/*
 * Resolves the caller's name from Spring Security's thread-bound context. It handles two kinds of
 * login: bearer-token logins whose principal is a DefaultOAuth2AuthenticatedPrincipal, and
 * username/password logins whose principal is a SimpleUserDetails. Any other combination, or no
 * authentication at all, ends in IllegalStateException rather than a null name.
 */
package com.dortedex.aam.admin.util;

import cz.nn.common.spring.web.security.SimpleUserDetails;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.core.DefaultOAuth2AuthenticatedPrincipal;
import org.springframework.security.oauth2.server.resource.authentication.BearerTokenAuthentication;

public class UserUtil {

    public static String getCurrentUsername() {
        Authentication currentUser = SecurityContextHolder.getContext().getAuthentication();
        // Without an authentication object there is no name to return, so the call fails at once.
        if (currentUser == null) throw new IllegalStateException("Unable to get current user");
        // Bearer tokens are checked first; a principal of any other type throws "Invalid auth
        // type" instead of falling through to the username/password branch.
        if (currentUser instanceof BearerTokenAuthentication bearerTokenAuthentication) {
            Object principal = bearerTokenAuthentication.getPrincipal();
            if(principal instanceof DefaultOAuth2AuthenticatedPrincipal defaultOAuth2AuthenticatedPrincipal){
                return defaultOAuth2AuthenticatedPrincipal.getName();
            }else
                throw new IllegalStateException("Invalid auth type");
        }
        // Reached only for non-bearer logins; any authentication class other than
        // UsernamePasswordAuthenticationToken is rejected.
        if (currentUser instanceof UsernamePasswordAuthenticationToken usernamePasswordAuthenticationToken) {
            Object principal = usernamePasswordAuthenticationToken.getPrincipal();
            if(principal instanceof SimpleUserDetails simpleUserDetails){
                return simpleUserDetails.getName();
            }else
                throw new IllegalStateException("Invalid auth type");
        }else
            throw new IllegalStateException("Unable to get current user");
    }

}
