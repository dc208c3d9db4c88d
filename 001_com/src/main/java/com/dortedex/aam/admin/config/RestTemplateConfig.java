/*
 * Creates three RestTemplate beans that share one construction path. When a key store is
 * configured, each bean gets its own pooled HTTP client whose TLS uses that PKCS12 store both to
 * present a client certificate and to verify the server; redirects are turned off and bodies are
 * buffered. The revoke template also replaces its converters with a form converter plus a
 * JSON-only Jackson converter. With a blank key store setting, every bean is a plain RestTemplate.
 */
package com.dortedex.aam.admin.config;

import com.dortedex.aam.admin.config.oauth2.CustomFormHttpMessageConverter;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.hc.client5.http.classic.HttpClient;
import org.apache.hc.client5.http.impl.DefaultRedirectStrategy;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.io.HttpClientConnectionManager;
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactory;
import org.apache.hc.core5.http.HttpRequest;
import org.apache.hc.core5.http.HttpResponse;
import org.apache.hc.core5.http.ProtocolException;
import org.apache.hc.core5.http.protocol.HttpContext;
import org.apache.hc.core5.ssl.SSLContextBuilder;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.http.MediaType;
import org.springframework.http.client.BufferingClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Configuration
public class RestTemplateConfig {

    /**
     * Neither placeholder has a default, so startup fails if a property is absent. Setting the
     * path to an empty value is what selects the plain RestTemplate branch.
     */
    @Value("${server.key-store}")
    private String keystorePath;

    @Value("${server.key-store-password}")
    private String keystorePassword;

    /**
     * Each call to buildRestTemplate builds a separate client and connection pool, so the three
     * beans share no connections.
     */
    @Bean("introspectRestTemplate")
    public RestTemplate introspectRestTemplate(RestTemplateBuilder builder) throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, UnrecoverableKeyException, KeyManagementException {
        return buildRestTemplate(builder);
    }

    @Bean("revokeRestTemplate")
    public RestTemplate revokeRestTemplate(RestTemplateBuilder builder) throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, UnrecoverableKeyException, KeyManagementException {
        RestTemplate restTemplate = buildRestTemplate(builder);
        // The converter list is replaced, not extended, so only these two converters exist. Order
        // matters: the first converter that can handle a body's type and content type is chosen,
        // so the form converter is asked before Jackson.
        List<HttpMessageConverter<?>> messageConverters = new ArrayList<>();
        MappingJackson2HttpMessageConverter converter = new MappingJackson2HttpMessageConverter();
        converter.setSupportedMediaTypes(Collections.singletonList(MediaType.APPLICATION_JSON));
        messageConverters.add(new CustomFormHttpMessageConverter());
        messageConverters.add(converter);
        restTemplate.setMessageConverters(messageConverters);
        return restTemplate;
    }

    /**
     * Marked primary so that unqualified RestTemplate injection points receive this bean instead
     * of failing on three candidates.
     */
    @Primary
    @Bean
    public RestTemplate restTemplate(RestTemplateBuilder builder) throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, UnrecoverableKeyException, KeyManagementException {
        return buildRestTemplate(builder);
    }

    private RestTemplate buildRestTemplate(RestTemplateBuilder builder) throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, UnrecoverableKeyException, KeyManagementException {
        if (keystorePath != null && !keystorePath.isBlank()) {
            // The same password opens the store file and unlocks the private key, so the store
            // password and the key password must match.
            char[] password = keystorePassword.toCharArray();
            KeyStore keyStore = keyStore(password);
            // Verify OAuth server certificate against the certificates of the same key store
            SSLContext sslContext = SSLContextBuilder.create()
                    .loadKeyMaterial(keyStore, password)
                    .loadTrustMaterial(keyStore, null)
                    .build();

            // Because the trust strategy passed above is null and no other trust source is added,
            // the context trusts only certificates that chain to entries of this key store.
            SSLConnectionSocketFactory sslConFactory = new SSLConnectionSocketFactory(sslContext);
            HttpClientConnectionManager cm = PoolingHttpClientConnectionManagerBuilder.create()
                    .setSSLSocketFactory(sslConFactory)
                    .build();

            // isRedirected always returns false, so 3xx responses are handed back to the caller
            // unchanged instead of being followed.
            HttpClient httpClient = HttpClients.custom().setConnectionManager(cm).setRedirectStrategy(new DefaultRedirectStrategy() {
                @Override
                public boolean isRedirected(HttpRequest request, HttpResponse response, HttpContext context) throws ProtocolException {
                    return false;
                }}).build();
            // The buffering wrapper holds request and response bodies in memory so they can be
            // read more than once, at the cost of loading each whole body.
            return builder.requestFactory(() -> new BufferingClientHttpRequestFactory(new HttpComponentsClientHttpRequestFactory(httpClient))).build();
        } else {
            // This branch ignores the builder, so customizations applied through
            // RestTemplateBuilder do not reach the returned template, and it uses default
            // connection and trust settings.
            return new RestTemplate();
        }
    }

    private KeyStore keyStore(char[] password) throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // The store type is fixed to PKCS12. A file in another format throws here, and the
        // exception propagates out of the bean method and stops context startup.
        keyStore.load(new FileInputStream(this.keystorePath), password);
        return keyStore;
    }
}
