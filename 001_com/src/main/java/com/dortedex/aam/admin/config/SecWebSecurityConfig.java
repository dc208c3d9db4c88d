/*
 * Configures servlet security for requests under /webapi. A separately registered filter applies
 * forwarded proxy headers early. The single filter chain is stateless with CORS and CSRF handling
 * off, and it checks bearer tokens through the injected OpaqueTokenIntrospector, which is wrapped
 * in a provider manager used as the chain's authentication manager. The resolver bean limits where
 * tokens may be read from.
 */
package com.dortedex.aam.admin.config;

import jakarta.servlet.DispatcherType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.annotation.Order;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.oauth2.server.resource.authentication.OpaqueTokenAuthenticationProvider;
import org.springframework.security.oauth2.server.resource.introspection.OpaqueTokenIntrospector;
import org.springframework.security.oauth2.server.resource.web.BearerTokenResolver;
import org.springframework.security.oauth2.server.resource.web.DefaultBearerTokenResolver;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.web.filter.ForwardedHeaderFilter;

@Configuration
@EnableWebSecurity
@Order(1)
public class SecWebSecurityConfig {

    public static final String[] AUTH_WHITELIST = {
            "/webapi/v1/report",
            "/docs/**",
            "/*",
            "/device-management/**",
            "/music/**",
            "/sip-settings/**",
            "/announcements/**",
            "/advertisements/**",
            "/volume-control/**",
            "/login/change-password",
            "/js/**",
            "/images/**",
            "/webapi/v1/version",
            "/webapi/v1/computer",
            "/v3/api-docs*/**",
            "/swagger-ui.html",
            "/swagger-ui/**",
            "/api/docs/**",
            "/springwolf/**",
            "/content-management/**",
            "/volume-calibration/**",
            "/volumes/**",
            "/audio-system/**",
            "/paging-sources/**",
            "/system-settings/**",
            "/oauth/**"
    };

    private final OpaqueTokenIntrospector opaqueTokenIntrospector;

    @Autowired
    public SecWebSecurityConfig(OpaqueTokenIntrospector opaqueTokenIntrospector) {
        this.opaqueTokenIntrospector = opaqueTokenIntrospector;
    }

    @Bean
    public FilterRegistrationBean<ForwardedHeaderFilter> forwardedHeaderFilter() {
        // ForwardedHeaderFilter rewrites the request's scheme, host, port and path from Forwarded
        // and X-Forwarded-* headers, so later code sees the client-facing URL.
        ForwardedHeaderFilter filter = new ForwardedHeaderFilter();
        final FilterRegistrationBean<ForwardedHeaderFilter> registration = new FilterRegistrationBean<>(filter);
        // Registering for ASYNC and ERROR dispatches as well as REQUEST keeps the rewritten URL in
        // place during async and error handling.
        registration.setDispatcherTypes(DispatcherType.REQUEST, DispatcherType.ASYNC, DispatcherType.ERROR);
        // Lower order runs first. -199 places this filter ahead of Spring Boot's default security
        // filter order of -100, so security sees the rewritten request.
        registration.setOrder(-199);
        return registration;
    }

    @Primary
    @Bean
    public SecurityFilterChain filterChain(HttpSecurity http) throws Exception {
        return http
                .cors(AbstractHttpConfigurer::disable)
                .csrf(AbstractHttpConfigurer::disable)
                .sessionManagement(session -> session.sessionCreationPolicy(SessionCreationPolicy.STATELESS))
                .securityMatchers(matchers -> matchers
                        .requestMatchers("/webapi/**"))
                .authorizeHttpRequests(authorize -> authorize
                        .requestMatchers(AUTH_WHITELIST).permitAll()
                        .requestMatchers("/webapi/**").authenticated()
                        .requestMatchers("/api/**").hasRole("AAM_MUTE_API")
                        .requestMatchers("/vapix/**").hasRole("AAM_MUTE_API"))
                .oauth2ResourceServer(oauth2 -> oauth2
                        .opaqueToken(Customizer.withDefaults())
                )
                .authenticationManager(new ProviderManager(new OpaqueTokenAuthenticationProvider(opaqueTokenIntrospector)))
                .build();
    }

    /**
     * With query parameter lookup off, the resolver reads the token from the Authorization header
     * and does not use an access_token URI parameter as a token source.
     */
    @Bean
    public BearerTokenResolver getBearerTokenResolver() {
        DefaultBearerTokenResolver defaultBearerTokenResolver = new DefaultBearerTokenResolver();
        defaultBearerTokenResolver.setAllowUriQueryParameter(false);
        return defaultBearerTokenResolver;
    }
}
