package com.dortedex.aam.admin.config;

import com.dortedex.aam.admin.util.DigestTokenIntrospector;

import cz.nn.common.spring.web.security.DigestHashPasswordEncoder;
import cz.nn.common.spring.web.security.service.WebUserService;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.www.DigestAuthenticationEntryPoint;
import org.springframework.security.web.authentication.www.DigestAuthenticationFilter;

@Configuration
@Order(2)
public class DigestSecurityConfig {

    /**
     * The same qualified service feeds both the digest filter and the authentication manager, so
     * users resolve identically in both paths.
     */
    private final WebUserService webUserService;


    public DigestSecurityConfig(@Qualifier("apiUserServiceImpl") final WebUserService webUserService) {
        this.webUserService = webUserService;
    }


    @Bean("digestAuthenticationManager")
    public AuthenticationManager authenticationManager(final HttpSecurity http,
                                                       final DigestHashPasswordEncoder digestHashPasswordEncoder,
                                                       @Qualifier("digestDaoAuthenticationProvider")
                                                       final DaoAuthenticationProvider authenticationProvider) throws Exception {
        // The builder shared by HttpSecurity ends up holding the injected provider plus a second
        // DAO provider built from the same service and encoder.
        AuthenticationManagerBuilder authenticationManagerBuilder = http.getSharedObject(AuthenticationManagerBuilder.class);
        authenticationManagerBuilder.authenticationProvider(authenticationProvider);
        authenticationManagerBuilder
                .userDetailsService(this.webUserService)
                .passwordEncoder(digestHashPasswordEncoder);

        return authenticationManagerBuilder.build();
    }

    @Bean("digestSecurityFilterChain")
    public SecurityFilterChain filterChain(final HttpSecurity http) throws Exception {
        // With no session, each request must carry its own credentials. With anonymous access off,
        // an unauthenticated request to a protected path goes straight to the entry point.
        http.sessionManagement(session -> session.sessionCreationPolicy(SessionCreationPolicy.STATELESS))
                .csrf(AbstractHttpConfigurer::disable)
                .formLogin(AbstractHttpConfigurer::disable)
                .anonymous(AbstractHttpConfigurer::disable)
                .securityMatchers(matchers -> {
                    matchers.requestMatchers("/vapix/**");
                    matchers.requestMatchers("/api/**");
                })
                .addFilter(getDigestAuthFilter())
                .exceptionHandling(exception -> exception.authenticationEntryPoint(getDigestEntryPoint()))
                .authorizeHttpRequests(authorize -> {
                    // The whitelist only has an effect for paths under the two prefixes, because
                    // this chain never sees any other path.
                    authorize.requestMatchers(SecWebSecurityConfig.AUTH_WHITELIST).permitAll();
                    authorize.anyRequest().authenticated();
                })
                .httpBasic(Customizer.withDefaults());
        return http.build();
    }

    /**
     * The filter builds its own entry point with the same realm and key, which it needs to
     * validate the nonces that the challenge issues.
     */
    private DigestAuthenticationFilter getDigestAuthFilter() {
        DigestAuthenticationFilter digestFilter = new DigestAuthenticationFilter();
        digestFilter.setUserDetailsService(this.webUserService);
        digestFilter.setAuthenticationEntryPoint(getDigestEntryPoint());
        // On success the filter stores an already authenticated token carrying the user's
        // authorities, so no manager re-checks it.
        digestFilter.setCreateAuthenticatedToken(true);
        // The stored password is used as the HA1 hash of username:realm:password, so stored values
        // depend on the realm below; changing the realm invalidates them.
        digestFilter.setPasswordAlreadyEncoded(true);
        return digestFilter;
    }

    private DigestAuthenticationEntryPoint getDigestEntryPoint() {
        DigestAuthenticationEntryPoint digestEntryPoint = new DigestAuthenticationEntryPoint();
        digestEntryPoint.setRealmName("NnLibRealm");
        // This key signs each nonce, and the filter rejects any nonce whose signature does not
        // match it.
        digestEntryPoint.setKey(DigestTokenIntrospector.ENTRY_POINT_KEY);
        // A nonce lasts 1500 seconds (25 minutes); an older one is reported as stale and a fresh
        // challenge is sent.
        digestEntryPoint.setNonceValiditySeconds(1500);
        return digestEntryPoint;
    }

}
