/*
 * Secures STOMP traffic over WebSocket as a channel interceptor. CONNECT frames are authenticated
 * from their Authorization native header. SUBSCRIBE frames are checked against the permissions of
 * the producer that owns the destination. After a CONNECT completes, its session ID is registered
 * against the user in StompConnectionHolder. The user that authorize sets on the CONNECT accessor
 * in preSend is the one afterSendCompletion reads, and on SUBSCRIBE checkPermissions reads the
 * user from that frame's accessor. Bearer tokens go through the opaque token introspector and
 * digest headers through DigestTokenIntrospector; permissions then come from OauthPermissionUtil
 * or DigestPermissionUtil.
 */
package com.dortedex.aam.admin.config;

import static cz.nn.common.spring.web.error.ExceptionCodesUtils.prepareAxisErrorResponse;
import static org.springframework.http.HttpStatus.BAD_REQUEST;
import static org.springframework.http.HttpStatus.FORBIDDEN;

import com.dortedex.aam.admin.config.stomp.StompConnectionHolder;
import com.dortedex.aam.admin.db.model.sub.AamGroup;
import com.dortedex.aam.admin.db.model.sub.AamUser;
import com.dortedex.aam.admin.error.AuthorizationWsExceptionCodes;
import com.dortedex.aam.admin.notification.base.BaseProducer;
import com.dortedex.aam.admin.orm.dao.AamGroupDao;
import com.dortedex.aam.admin.orm.dao.AamUserDao;
import com.dortedex.aam.admin.util.DigestTokenIntrospector;
import com.dortedex.aam.admin.util.usermanagement.DigestPermissionUtil;
import com.dortedex.aam.admin.util.usermanagement.OauthPermissionUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.security.dao.UserManageDao;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import java.security.Principal;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.HttpHeaders;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.ChannelInterceptor;
import org.springframework.messaging.support.MessageHeaderAccessor;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.oauth2.core.OAuth2AuthenticatedPrincipal;
import org.springframework.security.oauth2.server.resource.introspection.OpaqueTokenIntrospector;
import org.springframework.stereotype.Component;

/**
 * Custom implementation of {@link ChannelInterceptor} for handling and authorizing WebSocket communication using Stomp protocol.
 */
@Component
public class AuthChannelInterceptorAdapter implements ChannelInterceptor {

    private final OpaqueTokenIntrospector opaqueTokenIntrospector;
    private final DigestTokenIntrospector digestTokenIntrospector;
    private final StompConnectionHolder stompConnectionHolder;
    private final UserManageDao userManageDao;
    private final AamUserDao aamUserDao;
    private final AamGroupDao aamGroupDao;
    private final List<BaseProducer<?>> producers;

    public AuthChannelInterceptorAdapter(OpaqueTokenIntrospector opaqueTokenIntrospector,
                                         DigestTokenIntrospector digestTokenIntrospector,
                                         StompConnectionHolder stompConnectionHolder,
                                         UserManageDao userManageDao, AamUserDao aamUserDao,
                                         AamGroupDao aamGroupDao,
                                         @Lazy List<BaseProducer<?>> producers) {
        this.opaqueTokenIntrospector = opaqueTokenIntrospector;
        this.digestTokenIntrospector = digestTokenIntrospector;
        this.stompConnectionHolder = stompConnectionHolder;
        this.userManageDao = userManageDao;
        this.aamUserDao = aamUserDao;
        this.aamGroupDao = aamGroupDao;
        this.producers = producers;
    }

    /**
     * Authenticates CONNECT frames and checks topic permissions for SUBSCRIBE frames
     * before the message is sent to the target channel.
     *
     * @param message The original message to process
     * @param channel The channel through which the message is sent
     * @return The unchanged message
     * @throws AuthenticationException If authentication fails
     */
    @Override
    public Message<?> preSend(final Message<?> message, final MessageChannel channel)
            throws AuthenticationException {
        StompHeaderAccessor accessor =
                MessageHeaderAccessor.getAccessor(message, StompHeaderAccessor.class);

        // Frames without a STOMP accessor, and commands other than CONNECT and SUBSCRIBE, pass
        // through unchecked; an exception thrown in either branch stops the frame from being sent.
        if (accessor != null) {
            if (StompCommand.CONNECT == accessor.getCommand()) {
                authorize(accessor);
            } else if (StompCommand.SUBSCRIBE == accessor.getCommand()) {
                checkPermissions(accessor);
            }
        }
        return message;
    }

    /**
     * Callback after the completion of {@code send(Message)} regardless of any exception that
     * may have been raised. Registers the session of an authenticated user after CONNECT.
     *
     * @param message the message to be sent
     * @param channel the channel to send the message on
     * @param sent    indicates whether the invocation of {@code send(Message)} returned a value
     * @param ex      any exception that occurred (may be {@code null})
     */
    @Override
    public void afterSendCompletion(Message<?> message, MessageChannel channel, boolean sent, Exception ex) {
        StompHeaderAccessor accessor =
                MessageHeaderAccessor.getAccessor(message, StompHeaderAccessor.class);
        if (accessor != null) {
            // simpSessionId is required for every STOMP frame seen here, not only for CONNECT; if
            // it is absent, requireNonNull throws a NullPointerException.
            String sessionId = Objects.requireNonNull(message.getHeaders().get("simpSessionId")).toString();
            UsernamePasswordAuthenticationToken principal = (UsernamePasswordAuthenticationToken) accessor.getUser();
            // This runs after sending, so the principal set by authorize during preSend is
            // present; a CONNECT without a recognised Authorization header leaves it null, and no
            // session is registered.
            if (principal != null && StompCommand.CONNECT == accessor.getCommand()) {
                stompConnectionHolder.registerUserSession(principal.getName(), sessionId);
            }
        }
    }

    private void authorize(StompHeaderAccessor accessor) {
        String authorizationHeader = accessor.getFirstNativeHeader(HttpHeaders.AUTHORIZATION);
        // A missing header, or one with another scheme, leaves the user unset; the connection
        // still proceeds, but later SUBSCRIBE frames to known topics are refused because
        // checkPermissions finds no principal.
        if (authorizationHeader != null) {
            if (authorizationHeader.startsWith("Bearer ")) {
                // For "Bearer abc", substringAfter yields "abc", the bare token sent to
                // introspection; the introspected principal is then wrapped in an authentication
                // token with null credentials and its own authorities.
                OAuth2AuthenticatedPrincipal oauthPrincipal = opaqueTokenIntrospector
                        .introspect(StringUtils.substringAfter(authorizationHeader, "Bearer "));
                Principal principal = new UsernamePasswordAuthenticationToken(oauthPrincipal, null, oauthPrincipal.getAuthorities());
                accessor.setUser(principal);
            } else if (authorizationHeader.startsWith("Digest ")) {
                // The whole header, scheme included, is handed to the digest introspector, whose
                // returned principal is set as the user directly.
                Principal principal = digestTokenIntrospector.introspect(authorizationHeader);
                accessor.setUser(principal);
            }
        }
    }

    private void checkPermissions(StompHeaderAccessor accessor) {
        // The destination must equal a producer's topic exactly; the first producer with that
        // topic decides which permissions are required.
        Optional<BaseProducer<?>> producerOpt = producers.stream().filter(item -> item.getTopic().equals(accessor.getDestination())).findFirst();
        if (producerOpt.isPresent()) {
            UsernamePasswordAuthenticationToken principal = (UsernamePasswordAuthenticationToken) accessor.getUser();
            boolean authorized = false;
            if (principal != null) {
                // The inner principal's type selects the lookup. An OAuth principal comes from the
                // Bearer path in authorize. UserDetails are resolved by username through the
                // user-management DAO. Any other type leaves authorized false.
                if (principal.getPrincipal() instanceof OAuth2AuthenticatedPrincipal oauthPrincipal) {
                    Optional<AamUser> user = OauthPermissionUtil.getLoggedUser(oauthPrincipal.getAttributes(), aamUserDao, false);
                    List<AamGroup> aamGroups = OauthPermissionUtil.getLoggedUserGroups(oauthPrincipal.getAttributes(), aamGroupDao);
                    Set<SecEPermission> userPermissions = OauthPermissionUtil.getUserPermissions(user.orElse(null), aamGroups);
                    authorized = hasPermission(userPermissions, producerOpt.get().getPermissions());
                } else if (principal.getPrincipal() instanceof UserDetails userDetails) {
                    Set<SecEPermission> result = DigestPermissionUtil.getUserPermissions(userDetails.getUsername(), userManageDao);
                    authorized = hasPermission(result, producerOpt.get().getPermissions());
                }
            }

            // A missing principal and too few permissions both end in 403 naming the destination,
            // while an unknown destination gives 400.
            if (!authorized) {
                throw new AxisErrorException(prepareAxisErrorResponse(AuthorizationWsExceptionCodes.AXIS_AAM_TOPIC_FORBIDDEN,
                        FORBIDDEN.value(),
                        accessor.getDestination()));
            }
        } else {
            throw new AxisErrorException(prepareAxisErrorResponse(AuthorizationWsExceptionCodes.AXIS_AAM_TOPIC_DOES_NOT_EXISTS,
                    BAD_REQUEST.value(),
                    accessor.getDestination()));
        }
    }

    private boolean hasPermission(Set<SecEPermission> userPermissions, SecEPermission[] permissions) {
        // This is an any-of rule, unlike the all-of rule in AuthorizationAspect: a topic needing
        // {A, B} is open to a user holding only B. A topic that lists no permissions is open to
        // any principal of a recognised type. The toList().stream() step only turns the array into
        // a stream.
        return permissions.length == 0 || Arrays.stream(permissions).toList().stream().anyMatch(userPermissions::contains);
    }
}
