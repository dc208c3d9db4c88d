/*
 * Introspects opaque bearer tokens against the introspection URI from IamDataProvider. The
 * RestTemplate it uses is adjusted to send basic auth with the server client's id and secret, and
 * to write form requests through CustomFormHttpMessageConverter. Results are cached per token
 * under CACHE_NAME. A scheduled no-op method clears the whole cache about every 10 seconds, so a
 * token can keep its cached result for roughly that long. On bean shutdown, the server client is
 * unregistered through IamClientService.
 */
package com.dortedex.aam.admin.config.oauth2;

import com.dortedex.aam.admin.api.json.IamClientData;
import com.dortedex.aam.admin.service.oauth.IamClientService;
import com.dortedex.aam.admin.util.usermanagement.IamDataProvider;

import jakarta.annotation.PreDestroy;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.context.annotation.Primary;
import org.springframework.http.client.support.BasicAuthenticationInterceptor;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.support.AllEncompassingFormHttpMessageConverter;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.security.oauth2.core.OAuth2AuthenticatedPrincipal;
import org.springframework.security.oauth2.server.resource.introspection.SpringOpaqueTokenIntrospector;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * Custom opaque token introspector.
 * <p>Introspection requests are authenticated with basic auth using the server client credentials.</p>
 *
 * <p>Tokens are cached using {@link org.springframework.cache.Cache}.</p>
 */
@Primary
@Component
public class CustomOpaqueTokenIntrospector extends SpringOpaqueTokenIntrospector {

    public static final String CACHE_NAME = "TOKENS";

    private final IamClientService oauthService;

    public CustomOpaqueTokenIntrospector(@Qualifier("introspectRestTemplate") RestTemplate restTemplate, IamClientService oauthService, IamDataProvider iamDataProvider) {
        // A static helper prepares the template inside the super call, before any instance state
        // exists; it changes the injected RestTemplate bean itself.
        super(iamDataProvider.getIntrospectionUri(), configureRestTemplate(restTemplate, oauthService));
        this.oauthService = oauthService;
    }

    /**
     * The cache key is the raw token string. Introspection failures throw and are not stored, and
     * only calls made through the Spring proxy reach the cache.
     */
    @Cacheable(value = CACHE_NAME, key = "#token")
    @Override
    public OAuth2AuthenticatedPrincipal introspect(String token) {
        return super.introspect(token);
    }

    private static RestTemplate configureRestTemplate(RestTemplate restTemplate, IamClientService oauthService) {
        IamClientData clientData = oauthService.getServerClientData();
        // Credentials are read once here and fixed into the interceptor for every later
        // introspection request.
        restTemplate.getInterceptors().add(new BasicAuthenticationInterceptor(clientData.getClient_id(), clientData.getClient_secret()));

        List<HttpMessageConverter<?>> messageConverters = restTemplate.getMessageConverters();
        // Drops every AllEncompassingFormHttpMessageConverter, subclasses included, and puts the
        // custom one first, so form bodies go out without a charset parameter.
        messageConverters = messageConverters.stream()
                .filter(httpMessageConverter -> !(httpMessageConverter instanceof AllEncompassingFormHttpMessageConverter))
                .collect(Collectors.toList());
        messageConverters.add(0, new CustomFormHttpMessageConverter());
        restTemplate.setMessageConverters(messageConverters);
        return restTemplate;
    }

    /**
     * The empty body is enough. The annotations empty the whole token cache 10 seconds after each
     * previous run ends, starting 500 ms after startup.
     */
    @SuppressWarnings("unused")
    @CacheEvict(value = CACHE_NAME, allEntries = true)
    @Scheduled(fixedDelay = 10_000, initialDelay = 500)
    public void tokenCacheEvict() {
    }


    @PreDestroy
    public void destroyAnnotation() {
        // Unregisters the server client whose credentials the introspection interceptor sends.
        oauthService.unregisterServerClient();
    }
}
