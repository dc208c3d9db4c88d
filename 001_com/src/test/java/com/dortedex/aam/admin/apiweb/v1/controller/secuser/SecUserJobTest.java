/*
 * Drives the secusers web API end to end as the admin user and checks each step against the
 * database through the shared jdbc template. A separate account is created, renamed with a new
 * password, listed, and deleted together with its hash rows. The admin's UI language is changed
 * and then put back. A duplicate login is refused, and the global account's password is set
 * through its own path. Both tests restore what they change in finally blocks, so later tests see
 * the seeded state.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.secuser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortedex.aam.admin.JobTestBase;
import com.jayway.jsonpath.JsonPath;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/** Device sign-in accounts (password kept as the digest HA1 in realm NnLibRealm) and the UI language of the web user. */
class SecUserJobTest extends JobTestBase {

    private static final String BASE = "/webapi/v1/secusers/";

    /**
     * Counts the digest rows of the account whose stored hash equals md5 of login, realm and
     * password joined by colons. A result of 1 means that password is currently stored for the
     * login, and 0 means it is not. The digest is computed in SQL, so nothing here computes it in
     * Java.
     */
    private int hashes(String login, String password) {
        return jdbc.queryForObject("select count(*) from sec_users_digest_hash h join sec_users u on u.id = h.userid"
                + " where u.login = :login and h.hash = md5(:login || ':NnLibRealm:' || :password)", Map.of("login", login, "password", password), Integer.class);
    }

    @Test
    void createChangeDeleteAndLanguage() {
        String token = token("admin");
        // The nanoTime suffix keeps the login unique across runs, since a login must be unique
        // over every account and rows may remain from an earlier run.
        String login = "j13-" + System.nanoTime();
        ResponseEntity<String> created = post(token, BASE + "separate", Map.of("name", login, "login", login, "password", "one"));
        assertEquals(HttpStatus.CREATED, created.getStatusCode());
        int id = JsonPath.read(created.getBody(), "$.data.id");
        assertEquals(1, hashes(login, "one"));

        // Name and password are sent in one put. The asserts below check both the listing and that
        // the hash was replaced rather than added: password one gives 0 rows and two gives 1.
        assertEquals(HttpStatus.NO_CONTENT, put(token, BASE + "separate/" + id, Map.of("name", login + " hall", "password", "two")).getStatusCode());
        assertEquals(List.of(login + " hall"), JsonPath.read(get(token, BASE + "separate?query=" + login).getBody(), "$.data[*].name"));
        assertEquals(List.of(0, 1), List.of(hashes(login, "one"), hashes(login, "two")));

        assertEquals(HttpStatus.NO_CONTENT, delete(token, BASE + "separate/" + id).getStatusCode());
        // Both counts are summed, so one assert proves that the account row and every hash row of
        // it are gone.
        assertEquals(0, (int) jdbc.queryForObject("select (select count(*) from sec_users where id = :id)"
                + " + (select count(*) from sec_users_digest_hash where userid = :id)", Map.of("id", id), Integer.class));
        assertEquals(HttpStatus.NOT_FOUND, get(token, BASE + "separate/" + id).getStatusCode());

        // The current language is read first so the finally block can restore whatever value it
        // held.
        String language = JsonPath.read(get(token, BASE + "customization").getBody(), "$.data.language");
        try {
            assertEquals(HttpStatus.NO_CONTENT, put(token, BASE + "customization", Map.of("language", "cs")).getStatusCode());
            assertEquals("cs", JsonPath.read(get(token, BASE + "customization").getBody(), "$.data.language"));
        } finally {
            // The language is restored directly in SQL rather than through the API, so the reset
            // still happens when the put or get above failed.
            jdbc.update("update sec_users set language = :language where id = (select secuserid from aam_user where username = 'admin')",
                    Collections.singletonMap("language", language));
        }
    }

    /** A login is unique over every account; the global 'Speaker' account is changed only through /global. */
    @Test
    void duplicateLoginAndGlobalAccount() {
        String token = token("admin");
        ResponseEntity<String> duplicate = post(token, BASE + "separate", Map.of("name", "J13", "login", "Speaker", "password", "x"));
        assertEquals(HttpStatus.CONFLICT, duplicate.getStatusCode());
        assertTrue(duplicate.getBody().contains("USERNAME_TAKEN"), duplicate.getBody());

        // Looks up the seeded Speaker account by login and owner type. A delete through /separate
        // must not reach it and answers 404.
        int speaker = jdbc.queryForObject("select id from sec_users where login = 'Speaker' and owner_type = 3", Map.of(), Integer.class);
        assertEquals(HttpStatus.NOT_FOUND, delete(token, BASE + "separate/" + speaker).getStatusCode());
        // The seeded hash rows are copied whole, so the finally block can put them back with their
        // original id, realm and hash after the password change.
        List<Map<String, Object>> seed = jdbc.queryForList("select * from sec_users_digest_hash where userid = :id", Map.of("id", speaker));
        try {
            assertEquals(HttpStatus.NO_CONTENT, put(token, BASE + "global", Map.of("password", "global-pw")).getStatusCode());
            assertEquals(1, hashes("Speaker", "global-pw"));
        } finally {
            jdbc.update("delete from sec_users_digest_hash where userid = :id", Map.of("id", speaker));
            // The keys of each row map are the column names, so the map serves directly as the
            // parameter map of the insert.
            seed.forEach(row -> jdbc.update("insert into sec_users_digest_hash (id, userid, realmid, hash) values (:id, :userid, :realmid, :hash)", row));
        }
    }
}
