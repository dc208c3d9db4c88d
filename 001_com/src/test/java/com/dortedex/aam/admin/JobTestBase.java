/*
 * Gives the job tests two paths into the running application: HTTP calls through TestRestTemplate,
 * and direct SQL through NamedParameterJdbcTemplate for seeding and checking rows. An access token
 * comes from registering one OAuth client, then making a password grant with it. Both the client
 * id and the per-user tokens are static, so every subclass in the same JVM shares them. The verb
 * helpers all funnel into call, which adds the bearer header and the PATCH content type. siteUser
 * and siteApi change database rows directly, and each of siteUser's inserts is guarded so repeated
 * runs add nothing.
 */
package com.dortedex.aam.admin;

import java.nio.charset.StandardCharsets;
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
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.util.DigestUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Base of the job tests: the whole program on a random port, against the database and the IAM stand-in
 * (stubs/iam, whose users have their login as password). Tokens are got as the web UI gets them.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class JobTestBase {

    /**
     * Keyed by login and shared across all test classes in the JVM. A token is never refreshed or
     * dropped once it is stored.
     */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /**
     * Null until the first tokenGrant registers a client; after that every grant reuses the same
     * id.
     */
    private static String clientId;

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected NamedParameterJdbcTemplate jdbc;

    /** A token of the user, got once per test run. */
    protected String token(String user) {
        // computeIfAbsent on a ConcurrentHashMap runs signIn only when the user has no stored
        // token, so each user signs in at most once per run.
        return TOKENS.computeIfAbsent(user, this::signIn);
    }

    /** A new token of the user (password grant). */
    protected String signIn(String user) {
        // The password is the login itself. The token is read as the access_token entry of the
        // JSON body of the grant response.
        return (String) tokenGrant(Map.of("grant_type", "password", "username", user, "password", user)).getBody().get("access_token");
    }

    /** POST /oauth/v1/clients once, then POST /oauth/v1/token with the parameters and that client. */
    protected ResponseEntity<Map> tokenGrant(Map<String, String> params) {
        // The first call registers a public client with no client secret (auth method none) that
        // may use password and refresh_token grants.
        if (clientId == null) {
            Map<String, Object> client = Map.of("client_name", "JobTestBase", "grant_types", List.of("password", "refresh_token"),
                    "token_endpoint_auth_method", "none");
            clientId = (String) rest.postForObject("/oauth/v1/clients", client, Map.class).get("client_id");
        }
        // A MultiValueMap body makes RestTemplate send the grant as
        // application/x-www-form-urlencoded, not as JSON.
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        params.forEach(form::add);
        form.add("client_id", clientId);
        // The whole ResponseEntity is returned so a caller can check the status of a grant that is
        // expected to fail.
        return rest.postForEntity("/oauth/v1/token", form, Map.class);
    }

    /**
     * TestRestTemplate returns error statuses instead of throwing, which is why tests can assert
     * codes such as 400 or 404. A null token sends the request with no Authorization header.
     */
    protected ResponseEntity<String> call(HttpMethod method, String token, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        if (token != null) {
            headers.setBearerAuth(token);
        }
        // PATCH bodies are sent as JSON merge patch. Other methods get whatever content type the
        // message converter picks for the body.
        if (method == HttpMethod.PATCH) {
            headers.setContentType(MediaType.valueOf("application/merge-patch+json"));
        }
        return rest.exchange(path, method, new HttpEntity<>(body, headers), String.class);
    }

    protected ResponseEntity<String> get(String token, String path) {
        // A null body sends a GET with no content.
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
        // Sends no body. DeviceJobTest calls call directly when a DELETE needs one.
        return call(HttpMethod.DELETE, token, path, null);
    }

    /**
     * A site user of the operational API, signed in by Digest or Basic: its HA1 in realm NnLibRealm and a role of its own
     * name holding AAM_MUTE_API. Made once and kept for later runs.
     */
    protected void siteUser(String login, String password) {
        // The hash is the Digest HA1, the hex MD5 of "login:NnLibRealm:password"; for login s1 and
        // password pw it is the MD5 of "s1:NnLibRealm:pw". The login and hash travel as named
        // parameters for all five inserts.
        Map<String, Object> p = Map.of("login", login, "hash", DigestUtils.md5DigestAsHex((login + ":NnLibRealm:" + password).getBytes(StandardCharsets.UTF_8)));
        // Adds the user, owned by the type-0 site with `owner_type 1` (SITE), only if no user
        // already has this login.
        jdbc.update("insert into sec_users (name, owner_type, owner_id, login, verified) select :login, 1, id, :login, true from aam_site"
                + " where type = 0 and not exists (select 1 from sec_users where login = :login)", p);
        // Stores a hash only when the user has none. A later call with a different password
        // therefore keeps the first hash.
        jdbc.update("insert into sec_users_digest_hash (userid, realmid, hash) select u.id, r.id, :hash from sec_users u, sec_digest_realms r"
                + " where u.login = :login and r.realm = 'NnLibRealm' and not exists (select 1 from sec_users_digest_hash h where h.userid = u.id)", p);
        // The role takes the login as its name, and every later step finds it by that name.
        jdbc.update("insert into sec_roles (name, isdefault, web) select :login, false, false where not exists (select 1 from sec_roles where name = :login)", p);
        // Grants the permission only when the role has none, so repeated calls do not duplicate
        // it.
        jdbc.update("insert into sec_role_permissions (roleid, type) select id, 983044 from sec_roles r where name = :login"
                + " and not exists (select 1 from sec_role_permissions where roleid = r.id)", p);
        // Links the role to the user. This must run last because it selects the user and role rows
        // made by the earlier inserts.
        jdbc.update("insert into sec_role_maps (roleid, srcid, srctype) select r.id, u.id, 1 from sec_roles r, sec_users u where r.name = :login"
                + " and u.login = :login and not exists (select 1 from sec_role_maps where roleid = r.id)", p);
    }

    /** Sets the site-API switch (aam_site.enable3rdapi of the private leader site) and returns what it was. */
    protected Boolean siteApi(Boolean on) {
        // queryForObject throws unless exactly one site has `type = 0`.
        Boolean before = jdbc.queryForObject("select enable3rdapi from aam_site where type = 0", Map.of(), Boolean.class);
        // MapSqlParameterSource accepts a null value, which Map.of rejects, so passing back a null
        // that was read earlier still restores it.
        jdbc.update("update aam_site set enable3rdapi = :on where type = 0", new MapSqlParameterSource("on", on));
        // Callers keep this value and pass it back later to restore the column.
        return before;
    }
}
