package com.dortedex.aam.admin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Base of the job tests: the whole program on a random port, against the database and the IAM stand-in
 * (stubs/iam, whose users have their login as password). Tokens are got as the web UI gets them.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class JobTestBase {

    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static String clientId;

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected NamedParameterJdbcTemplate jdbc;

    /** A token of the user, got once per test run. */
    protected String token(String user) {
        return TOKENS.computeIfAbsent(user, this::signIn);
    }

    /** A new token of the user: POST /oauth/v1/clients once, then POST /oauth/v1/token (password grant). */
    protected String signIn(String user) {
        if (clientId == null) {
            Map<String, Object> client = Map.of("client_name", "JobTestBase", "grant_types", List.of("password", "refresh_token"),
                    "token_endpoint_auth_method", "none");
            clientId = (String) rest.postForObject("/oauth/v1/clients", client, Map.class).get("client_id");
        }
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("grant_type", "password");
        form.add("client_id", clientId);
        form.add("username", user);
        form.add("password", user);
        return (String) rest.postForObject("/oauth/v1/token", form, Map.class).get("access_token");
    }

    protected ResponseEntity<String> call(HttpMethod method, String token, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        if (token != null) {
            headers.setBearerAuth(token);
        }
        if (method == HttpMethod.PATCH) {
            headers.setContentType(MediaType.valueOf("application/merge-patch+json"));
        }
        return rest.exchange(path, method, new HttpEntity<>(body, headers), String.class);
    }

    protected ResponseEntity<String> get(String token, String path) {
        return call(HttpMethod.GET, token, path, null);
    }

    protected ResponseEntity<String> post(String token, String path, Object body) {
        return call(HttpMethod.POST, token, path, body);
    }

    protected ResponseEntity<String> put(String token, String path, Object body) {
        return call(HttpMethod.PUT, token, path, body);
    }

    protected ResponseEntity<String> patch(String token, String path, Object body) {
        return call(HttpMethod.PATCH, token, path, body);
    }

    protected ResponseEntity<String> delete(String token, String path) {
        return call(HttpMethod.DELETE, token, path, null);
    }
}
