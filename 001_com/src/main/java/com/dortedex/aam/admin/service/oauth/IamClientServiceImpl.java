/*
 * Registers this server as a client with the IAM service and keeps the returned credentials. The
 * first getServerClientData call posts a fixed registration body and stores the reply, which
 * Spring also caches under the method name. unregisterServerClient then deletes that registration,
 * using HTTP Basic credentials built from the stored id and secret.
 */
package com.dortedex.aam.admin.service.oauth;

import com.dortedex.aam.admin.api.json.IamClientData;
import com.dortedex.aam.admin.util.usermanagement.IamDataProvider;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.binary.Base64;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Slf4j
@Service
public class IamClientServiceImpl implements IamClientService {

    /**
     * A web client for the client_credentials grant that authenticates at the token endpoint with
     * HTTP Basic. Map.of makes it immutable.
     */
    private static final Map<String, Object> REGISTER_BODY = Map.of(
        "application_type", "web",
        "grant_types", List.of("client_credentials"),
        "client_name", "AAM Resource server",
        "token_endpoint_auth_method", "client_secret_basic"
    );

    private final RestTemplate restTemplate;

    private final IamDataProvider iamDataProvider;

    /**
     * Null until registration succeeds, and null again after a successful unregister.
     */
    private IamClientData serverClientData = null;

    public IamClientServiceImpl(RestTemplate restTemplate, IamDataProvider iamDataProvider) {
        this.restTemplate = restTemplate;
        this.iamDataProvider = iamDataProvider;
    }

    @Override
    @Cacheable(value = "iam_client_data", key = "#root.method.name")
    public IamClientData getServerClientData() {
        if (serverClientData == null) {
            log.info("Registering server client to IAM");
            // A reply with no body leaves the field null, so the next call that reaches here
            // registers again.
            serverClientData = callIAMClientEndpoint(REGISTER_BODY).getBody();
        }
        return serverClientData;
    }

    /**
     * Posts any caller-supplied body and leaves the stored server client unchanged.
     */
    @Override
    public ResponseEntity<IamClientData> registerClient(Map<String, Object> data) {
        return callIAMClientEndpoint(data);
    }

    @Override
    public void unregisterServerClient() {
        if (serverClientData != null) {
            log.info(MessageFormat.format("Unregistering client with id {0}", serverClientData.getClient_id()));
            HttpHeaders headers = new HttpHeaders();
            // For example, id abc and secret xyz give "abc:xyz", which is sent as "Basic
            // YWJjOnh5eg==".
            String auth = serverClientData.getClient_id() + ":" + serverClientData.getClient_secret();
            byte[] encodedAuth = Base64.encodeBase64(auth.getBytes(StandardCharsets.US_ASCII));
            String authHeader = "Basic " + new String(encodedAuth);
            headers.set( "Authorization", authHeader );

            try {
                restTemplate.exchange(
                    URI.create(iamDataProvider.getRegistrationUri() + "/" + serverClientData.getClient_id()), HttpMethod.DELETE,
                    new HttpEntity<>(headers), Void.class
                );
                // Cleared only after the DELETE returns. On any exception the client is kept, so a
                // later call can retry.
                serverClientData = null;
            } catch (Exception e) {
                log.error(MessageFormat.format("Failed to unregister client with id {0}", serverClientData.getClient_id()), e);
            }
        }
    }

    /**
     * Posts the body to the registration URI, asking for JSON, and maps the reply to
     * IamClientData.
     */
    private ResponseEntity<IamClientData> callIAMClientEndpoint(Map<String, Object> data) {
        var request = RequestEntity.post(iamDataProvider.getRegistrationUri()).accept(MediaType.APPLICATION_JSON)
            .body(data);

        return restTemplate.exchange(request, IamClientData.class);
    }
}
