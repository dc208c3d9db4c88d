/*
 * Enforces @Authorize on methods in com.dortedex.aam packages by running before each one and
 * throwing an AxisErrorException with status 403 when the caller's permissions fall short. The
 * annotation's digest flag picks the path. For digest users, permissions come from
 * DigestPermissionUtil and the user-management DAO. For bearer-token callers, an AAM user and AAM
 * groups are looked up from the token attributes, and OauthPermissionUtil works out the
 * permissions from them. Both paths require every permission listed in the annotation.
 */
package com.dortedex.aam.admin.aspect;

import static cz.nn.common.spring.web.error.ExceptionCodesUtils.prepareAxisErrorResponse;
import static org.springframework.http.HttpStatus.FORBIDDEN;

import com.dortedex.aam.admin.annotation.Authorize;
import com.dortedex.aam.admin.db.model.sub.AamGroup;
import com.dortedex.aam.admin.db.model.sub.AamUser;
import com.dortedex.aam.admin.error.AuthorizationExceptionCodes;
import com.dortedex.aam.admin.orm.dao.AamGroupDao;
import com.dortedex.aam.admin.orm.dao.AamUserDao;
import com.dortedex.aam.admin.util.usermanagement.DigestPermissionUtil;
import com.dortedex.aam.admin.util.usermanagement.OauthPermissionUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.security.SimpleUserDetails;
import cz.nn.common.spring.web.security.dao.UserManageDao;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.server.resource.authentication.BearerTokenAuthentication;
import org.springframework.stereotype.Component;

@Aspect
@Component
@Slf4j
public class AuthorizationAspect {
    private final AamUserDao aamUserDao;
    private final AamGroupDao aamGroupDao;
    private final UserManageDao userManageDao;

    public AuthorizationAspect(AamUserDao aamUserDao, AamGroupDao aamGroupDao, UserManageDao userManageDao) {
        this.aamUserDao = aamUserDao;
        this.aamGroupDao = aamGroupDao;
        this.userManageDao = userManageDao;
    }

    @Pointcut("execution(@com.dortedex.aam.admin.annotation.Authorize * com.dortedex.aam..*.*(..))")
    public void beforeExecution() {
    }

    @Before("beforeExecution() && @annotation(annotation)")
    public void authorize(JoinPoint joinPoint, Authorize annotation) {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (annotation.digest()) {
            digestAuthorization(authentication, annotation);
        } else {
            oauthAuthorization(authentication, annotation);
        }
    }

    private void digestAuthorization(Authentication authentication, Authorize annotation) {
        // Assumes a digest-authenticated principal of type SimpleUserDetails; any other principal
        // type ends in a ClassCastException here.
        String username = ((SimpleUserDetails) authentication.getPrincipal()).getUsername();
        Set<SecEPermission> result = DigestPermissionUtil.getUserPermissions(username, userManageDao);

        // This is an all-of check: with value {A, B} and user permissions {A}, the call is
        // refused. An empty value array gives an empty set, which any user contains. Set.of throws
        // IllegalArgumentException if the annotation lists the same permission twice.
        if (!result.containsAll(Set.of(annotation.value()))) {
            throw new AxisErrorException(prepareAxisErrorResponse(AuthorizationExceptionCodes.AXIS_AAM_FORBIDDEN,
                    FORBIDDEN.value()));
        }
    }

    private void oauthAuthorization(Authentication authentication, Authorize annotation) {
        Optional<AamUser> user = OauthPermissionUtil.getLoggedUser(((BearerTokenAuthentication) authentication).getTokenAttributes(), aamUserDao, false);
        List<AamGroup> aamGroups = OauthPermissionUtil.getLoggedUserGroups(((BearerTokenAuthentication) authentication).getTokenAttributes(), aamGroupDao);

        // A token that maps to neither a registered user nor any group is refused with
        // NOT_REGISTERED, a code distinct from FORBIDDEN, before any permissions are looked at.
        if (user.isEmpty() && aamGroups.isEmpty()) {
            throw new AxisErrorException(prepareAxisErrorResponse(AuthorizationExceptionCodes.AXIS_AAM_NOT_REGISTERED,
                    FORBIDDEN.value()));
        }

        if (!isAuthorized(annotation, user, aamGroups)) {
            throw new AxisErrorException(prepareAxisErrorResponse(AuthorizationExceptionCodes.AXIS_AAM_FORBIDDEN,
                    FORBIDDEN.value()));
        }
    }

    private boolean isAuthorized(Authorize annotation, Optional<AamUser> user, List<AamGroup> aamGroups) {
        Set<SecEPermission> methodPermission = Set.of(annotation.value());
        // A missing user is passed on as null, leaving OauthPermissionUtil to work from the
        // groups; after that, the same all-of rule as the digest path applies.
        Set<SecEPermission> userPermissions = OauthPermissionUtil.getUserPermissions(user.orElse(null), aamGroups);
        return userPermissions.containsAll(methodPermission);
    }
}
