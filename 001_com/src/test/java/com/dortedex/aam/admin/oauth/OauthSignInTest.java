/*
 * Counts login history rows before and after signing admin in, then calls a protected endpoint
 * with and without the token. It then revokes the token and checks that it no longer opens the
 * endpoint. A second test revokes a refresh token and checks that it can no longer be exchanged.
 */
package com.dortedex.aam.admin.oauth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dortedex.aam.admin.JobTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.util.LinkedMultiValueMap;

/** Sign in through the OAuth proxy, call a protected endpoint, sign out; each writes a login history row. */
class OauthSignInTest extends JobTestBase {

    private static final String PROTECTED = "/webapi/v1/autoUpdate";

    /**
     * Counts history rows of one event code for the user with the fixed sid; the tests read event
     * 0 after sign-in and event 1 after revoke.
     */
    private int history(int event) {
        return jdbc.queryForObject("select count(*) from aam_user_login_history h join aam_user u on u.id = h.userid"
                + " where u.sid = :sid and h.event = :event", Map.of("sid", "S-1-5-21-1000000001-1000000002-1000000003-1001",
                "event", event), Integer.class);
    }

    @Test
    void signInCallSignOut() {
        // Counts are taken first and only the difference is checked, since other tests may already
        // have written rows for the same user.
        int logins = history(0);
        int logouts = history(1);
        String token = signIn("admin");
        assertEquals(logins + 1, history(0));
        assertEquals(HttpStatus.OK, get(token, PROTECTED).getStatusCode());
        assertEquals(HttpStatus.UNAUTHORIZED, get(null, PROTECTED).getStatusCode());

        LinkedMultiValueMap<String, String> form = new LinkedMultiValueMap<>(Map.of("token", List.of(token)));
        // The revoke call sends only the token form field and no credentials.
        assertEquals(HttpStatus.OK, rest.postForEntity("/oauth/v1/revoke", form, String.class).getStatusCode());
        assertEquals(logouts + 1, history(1));
        assertEquals(HttpStatus.UNAUTHORIZED, get(token, PROTECTED).getStatusCode());
    }

    /** A refresh token does not introspect as active: no history row, and the revocation still reaches IAM. */
    @Test
    void signOutWithRefreshToken() {
        String refresh = (String) tokenGrant(Map.of("grant_type", "password", "username", "admin", "password", "admin")).getBody().get("refresh_token");
        LinkedMultiValueMap<String, String> form = new LinkedMultiValueMap<>(Map.of("token", List.of(refresh)));
        assertEquals(HttpStatus.OK, rest.postForEntity("/oauth/v1/revoke", form, String.class).getStatusCode());
        // Once the token is revoked, the refresh grant is refused with 400, which shows the
        // revocation took effect at the issuer.
        assertEquals(HttpStatus.BAD_REQUEST, tokenGrant(Map.of("grant_type", "refresh_token", "refresh_token", refresh)).getStatusCode());
    }
}
