/*
 * Exercises the audio session endpoints with a dedicated site user, signed in by Digest and by
 * Basic. It covers HTTP and SIP sessions on a fresh zone and device sink, playing and stopping
 * library files, addressing a session by custom id, priority ranking within a group, and one-shot
 * playback. Results are read back from the prop source, playlist and playlist item rows owned by a
 * session's zone. The site API switch is set on before each test and its earlier value is restored
 * after.
 */
package com.dortedex.aam.admin.operationalapi.audiosessions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortedex.aam.admin.JobTestBase;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.DigestUtils;

/** Audio sessions of the operational API, as a site user signed in by Digest or Basic. */
class AudioSessionsTest extends JobTestBase {

    private static final String LOGIN = "j15-api-user";
    private static final String PASSWORD = "j15-secret";
    private static final String API = "/api/v1.1/audioSessions";

    private Boolean siteApiBefore;
    private String zone;
    private String device;
    /**
     * Ids, as text and in insertion order, of two library items whose path is the random seed
     * name.
     */
    private List<String> files;

    @BeforeEach
    void seed() {
        siteUser(LOGIN, PASSWORD);
        Map<String, Object> p = Map.of("name", "j15 " + UUID.randomUUID());
        // The zone goes into the aam_site row of type 0; the random UUID in its name keeps seeds
        // of repeated runs apart.
        zone = "zon_" + jdbc.queryForObject("insert into aam_zone (siteid, type, name) select id, 0, :name from aam_site where type = 0 returning id", p, Integer.class);
        // The zon_ and dev_ prefixes make these the target ids the API accepts.
        device = "dev_" + jdbc.queryForObject("insert into aam_dev_sink (name, type) values (:name, 0) returning id", p, Integer.class);
        files = jdbc.queryForList("insert into aam_library_item (path, title) values (:name, 'a'), (:name, 'b') returning id::text", p, String.class);
        siteApiBefore = siteApi(true);
    }

    @AfterEach
    void restore() {
        siteApi(siteApiBefore);
    }

    @Test
    void sessionJob() throws Exception {
        // A wrong Basic password must get 401 before the Digest sign-in is tried.
        assertEquals(HttpStatus.UNAUTHORIZED, rest.withBasicAuth(LOGIN, "wrong").getForEntity(API, String.class).getStatusCode());
        assertEquals(HttpStatus.OK, digestGet(API).getStatusCode());

        String customId = UUID.randomUUID().toString();
        // The created session echoes its targets in request order, zone first.
        JsonNode created = json(api(HttpMethod.POST, API, Map.of("type", "HTTP", "targets", List.of(zone, device), "prio", "MEDIUM", "customId", customId)));
        String id = created.get("id").asText();
        String session = API + "/" + id;
        assertEquals(List.of(zone, device), List.of(created.get("targets").get(0).asText(), created.get("targets").get(1).asText()));
        assertEquals(customId, json(api(HttpMethod.GET, session, null)).get("customId").asText());
        assertTrue(api(HttpMethod.GET, API, null).getBody().contains("\"id\":\"" + id + "\""));

        // Playing two files fills the type 39 playlist with them in order. Playing through the
        // custom id path replaces it with the second file alone, and stopping empties it.
        assertEquals(HttpStatus.OK, api(HttpMethod.POST, session + "/playAudioFiles", Map.of("fileIds", files)).getStatusCode());
        assertEquals(files, playlist(id, 39));
        assertEquals(HttpStatus.OK, api(HttpMethod.POST, API + "/custom/" + customId + "/playAudioFiles", Map.of("fileIds", files.subList(1, 2))).getStatusCode());
        assertEquals(files.subList(1, 2), playlist(id, 39));
        assertEquals(HttpStatus.OK, api(HttpMethod.POST, API + "/custom/" + customId + "/stopAudioFiles", null).getStatusCode());
        assertEquals(List.of(), playlist(id, 39));
        api(HttpMethod.POST, session + "/playAudioFiles", Map.of("fileIds", files));
        assertEquals(HttpStatus.OK, api(HttpMethod.POST, session + "/stopAudioFiles", null).getStatusCode());
        assertEquals(List.of(), playlist(id, 39));

        // The user's sec_users id as text, which must come back in the AamUserId header of the
        // upload and sendrecv answers.
        String userId = jdbc.queryForObject("select id::text from sec_users where login = :login", Map.of("login", LOGIN), String.class);
        HttpHeaders audio = new HttpHeaders();
        audio.setContentType(MediaType.valueOf("audio/mpeg"));
        // The upload body is a single byte labelled audio/mpeg; only the response header is
        // checked.
        assertEquals(userId, rest.withBasicAuth(LOGIN, PASSWORD).exchange(session + "/upload", HttpMethod.POST,
                new HttpEntity<>(new byte[]{1}, audio), String.class).getHeaders().getFirst("AamUserId"));
        assertEquals(userId, api(HttpMethod.GET, session + "/ws/sendrecv", null).getHeaders().getFirst("AamUserId"));
        // With the playlist stopped, the session reports notPlaying.
        assertEquals("notPlaying", json(api(HttpMethod.GET, session + "/status", null)).get("status").asText());

        // After DELETE, the session is gone both for reads and for play requests.
        assertEquals(HttpStatus.OK, api(HttpMethod.DELETE, session, null).getStatusCode());
        assertEquals(HttpStatus.NOT_FOUND, api(HttpMethod.GET, session, null).getStatusCode());
        assertEquals(HttpStatus.NOT_FOUND, api(HttpMethod.POST, session + "/playAudioFiles", Map.of("fileIds", files)).getStatusCode());
    }

    @Test
    void siteApiSwitch() {
        siteApi(false);
        assertEquals(HttpStatus.NOT_FOUND, api(HttpMethod.GET, API, null).getStatusCode());
        siteApi(true);
        assertEquals(HttpStatus.OK, api(HttpMethod.GET, API, null).getStatusCode());
    }

    @Test
    void laterSessionsRankBelowEarlierOnesOfTheirGroup() throws Exception {
        // LOW must land in 1000..1999 and HIGH in 3000..3999, and a second HIGH session gets a
        // lower number than the first. TOP is not an accepted priority and gets 400.
        int low = priority(create("LOW", null));
        int high = priority(create("HIGH", null));
        int laterHigh = priority(create("HIGH", null));
        assertTrue(low >= 1000 && low <= 1999 && high >= 3000 && high <= 3999, low + " " + high);
        assertTrue(laterHigh < high);
        assertEquals(HttpStatus.BAD_REQUEST, api(HttpMethod.POST, API, Map.of("type", "HTTP", "targets", List.of(zone), "prio", "TOP")).getStatusCode());

        // a group whose lowest session sits on its lower boundary is renumbered: every session of it stays in the group
        List<String> ids = new ArrayList<>();
        // Twenty more LOW sessions are created, each ranked below the one before, so ids.getLast()
        // holds the group's lowest priority.
        for (int i = 0; i < 20; i++) {
            ids.add(create("LOW", null));
        }
        // Moves that lowest priority down to 1000, the group's lower bound, so the next LOW
        // session has no room below it.
        jdbc.update("update aam_prop_source set priority = 1000 where priority = :lowest and propid = (select id from aam_prop where objecttype = 0"
                + " and objectid = :id)", Map.of("lowest", priority(ids.getLast()), "id", Integer.valueOf(ids.getLast())));
        // Every aam_prop_source row in the LOW range. After one more LOW session, all of them must
        // still be in range, which shows the renumbering kept them inside the group.
        String inGroup = "select id from aam_prop_source where priority between 1000 and 1999";
        List<Integer> before = jdbc.queryForList(inGroup, Map.of(), Integer.class);
        ids.add(create("LOW", null));
        assertTrue(jdbc.queryForList(inGroup, Map.of(), Integer.class).containsAll(before));
        // All sessions made in this test are deleted again.
        for (String id : ids) {
            api(HttpMethod.DELETE, API + "/" + id, null);
        }
    }

    @Test
    void customIdsAreUniqueAndName() throws Exception {
        String customId = UUID.randomUUID().toString();
        String id = create("LOW", customId);
        // A second session with the same custom id gets 409.
        assertEquals(HttpStatus.CONFLICT, api(HttpMethod.POST, API, Map.of("type", "HTTP", "targets", List.of(zone), "customId", customId)).getStatusCode());
        // Appending x gives a custom id no session has, so the call gets 404.
        assertEquals(HttpStatus.NOT_FOUND, api(HttpMethod.POST, API + "/custom/" + customId + "x/stopAudioFiles", null).getStatusCode());
        // Deleting by custom id removes the session under its numeric id as well.
        assertEquals(HttpStatus.OK, api(HttpMethod.DELETE, API + "/custom/" + customId, null).getStatusCode());
        assertEquals(HttpStatus.NOT_FOUND, api(HttpMethod.GET, API + "/" + id, null).getStatusCode());
    }

    @Test
    void sipSessionHoldsItsExtensionUntilDeleted() throws Exception {
        // A random extension from 900000 to 999998, so reruns rarely meet one that is still held.
        String extension = String.valueOf(900000 + (int) (Math.random() * 99999));
        Map<String, Object> sip = Map.of("type", "SIP", "targets", List.of(zone), "extension", extension);
        JsonNode created = json(api(HttpMethod.POST, API, sip));
        assertEquals(List.of("SIP", extension), List.of(created.get("type").asText(), created.get("extension").asText()));
        // The same extension gets 409 while the first session holds it and is accepted again once
        // that session is deleted.
        assertEquals(HttpStatus.CONFLICT, api(HttpMethod.POST, API, sip).getStatusCode());
        assertEquals(HttpStatus.OK, api(HttpMethod.DELETE, API + "/" + created.get("id").asText(), null).getStatusCode());
        assertEquals(HttpStatus.OK, api(HttpMethod.POST, API, sip).getStatusCode());
    }

    @Test
    void oneShotPlaysInATemporarySession() throws Exception {
        // repeat 0 must be stored as repeatcount 0 on the session's type 40 playlist.
        String id = json(api(HttpMethod.POST, API + "/oneshotPlayAudioFiles", Map.of("targets", List.of(zone), "fileIds", files, "repeat", 0))).get("id").asText();
        assertEquals(files, playlist(id, 40));
        assertEquals(0, jdbc.queryForObject("select repeatcount from aam_playlist pl join aam_dev_source s on s.propid = pl.id and s.type = 40"
                + " join aam_prop_source ps on ps.sourceid = s.id join aam_prop p on p.id = ps.propid where p.objecttype = 0 and p.objectid = :id",
                Map.of("id", Integer.valueOf(id)), Integer.class));
        // File id "0" matches no library item and gets 404; an empty target list gets 400.
        assertEquals(HttpStatus.NOT_FOUND, api(HttpMethod.POST, API + "/oneshotPlayAudioFiles", Map.of("targets", List.of(zone), "fileIds", List.of("0"))).getStatusCode());
        assertEquals(HttpStatus.BAD_REQUEST, api(HttpMethod.POST, API + "/oneshotPlayAudioFiles", Map.of("targets", List.of(), "fileIds", files)).getStatusCode());
    }


    private String create(String prio, String customId) throws Exception {
        // A HashMap is needed because customId is optional, and a Map.of map can neither grow nor
        // hold nulls.
        Map<String, Object> body = new HashMap<>(Map.of("type", "HTTP", "targets", List.of(zone), "prio", prio));
        if (customId != null) {
            body.put("customId", customId);
        }
        return json(api(HttpMethod.POST, API, body)).get("id").asText();
    }

    /** Priority of the session's upload (WEB) source on its zone. */
    private int priority(String id) {
        return jdbc.queryForObject("select ps.priority from aam_prop_source ps join aam_prop p on p.id = ps.propid join aam_dev_source s"
                + " on s.id = ps.sourceid where p.objecttype = 0 and p.objectid = :id and s.type = 41", Map.of("id", Integer.valueOf(id)), Integer.class);
    }

    /** File ids of the session's playlist source of the type, in playing order. */
    private List<String> playlist(String id, int sourceType) {
        // Joins the session zone's prop to its prop sources, then to the device source of the
        // given type, whose propid is the playlist id, then to that playlist's items.
        return jdbc.queryForList("select i.fileid::text from aam_prop_source ps join aam_prop p on p.id = ps.propid join aam_dev_source s on s.id = ps.sourceid"
                + " join aam_playlist_item i on i.playlistid = s.propid where p.objecttype = 0 and p.objectid = :id and s.type = :type order by i.sequence",
                Map.of("id", Integer.valueOf(id), "type", sourceType), String.class);
    }

    private ResponseEntity<String> api(HttpMethod method, String path, Object body) {
        return rest.withBasicAuth(LOGIN, PASSWORD).exchange(path, method, new HttpEntity<>(body), String.class);
    }

    private static JsonNode json(ResponseEntity<String> response) throws Exception {
        // Asserts 200 first, with the body as the failure message, and only then parses the body.
        assertEquals(HttpStatus.OK, response.getStatusCode(), response.getBody());
        return new ObjectMapper().readTree(response.getBody());
    }

    /** A GET answered to the Digest challenge (qop auth) of the first try. */
    private ResponseEntity<String> digestGet(String path) {
        // The first GET carries no credentials and gets a challenge; the nonce is taken from its
        // WWW-Authenticate header.
        Matcher nonce = Pattern.compile("nonce=\"([^\"]+)\"").matcher(rest.getForEntity(path, String.class).getHeaders().getFirst(HttpHeaders.WWW_AUTHENTICATE));
        assertTrue(nonce.find());
        // The response is md5 of md5(user:realm:password), nonce, nc, cnonce, qop and
        // md5(method:uri), joined by colons, with nc 00000001 and a fixed client nonce. The realm
        // string must match the server's.
        String response = md5(md5(LOGIN + ":NnLibRealm:" + PASSWORD) + ":" + nonce.group(1) + ":00000001:c0ffee:auth:" + md5("GET:" + path));
        HttpHeaders headers = new HttpHeaders();
        // The header repeats every value that went into the hash, so the server can recompute it
        // and compare.
        headers.set(HttpHeaders.AUTHORIZATION, "Digest username=\"" + LOGIN + "\", realm=\"NnLibRealm\", nonce=\"" + nonce.group(1) + "\", uri=\"" + path
                + "\", qop=auth, nc=00000001, cnonce=\"c0ffee\", response=\"" + response + "\"");
        return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), String.class);
    }

    private static String md5(String text) {
        // Gives the lower-case hex MD5 of the UTF-8 bytes, the form each Digest hash step uses.
        return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
    }
}
