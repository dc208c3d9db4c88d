/*
 * Sets up a SIP mic device with an accessory, a zone with its property row and a library clip, all
 * keyed by a random MAC. It then drives the sipMics endpoints: putting a mic with button
 * functions, reading them back, following the clip button's source into the brief-zone and
 * brief-source lookups, and deleting one button and then the mic. Fields p and path are filled
 * before each test, and the same p drives cleanup, so each test's rows are removed by MAC, zone
 * name and file path.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipmic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortedex.aam.admin.JobTestBase;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

/** A SIP MIC put in as the core does it; its buttons set, read and deleted; the brief zones and sources. */
class SipMicJobTest extends JobTestBase {

    private Map<String, Object> p;
    private String path;

    @BeforeEach
    void micZoneAndFile() {
        // Keeps the low 40 bits of nanoTime and prints them as 10 hex digits after AC. This gives
        // a 12-character MAC-shaped id that differs between runs.
        String mac = String.format("AC%010X", System.nanoTime() & 0xFFFFFFFFFFL);
        p = Map.of("mac", mac, "zone", "J10 " + mac, "file", "/j10/" + mac + ".mp3");
        path = "/webapi/v1/sipMics/" + mac;
        // min(id) picks one existing site, so a seeded site is required; if aam_site is empty, the
        // insert-select adds no row.
        jdbc.update("insert into aam_dev (enable, leader, name, siteid, stringid, type) select true, false, 'J10', min(id), :mac, 9 from aam_site", p);
        // The accessory refers to the device by the id found through the MAC.
        jdbc.update("insert into aam_dev_accessory (devid, type, enable, name) select id, 2, true, 'J10' from aam_dev where stringid = :mac", p);
        jdbc.update("insert into aam_zone (siteid, type, name) select min(id), 1, :zone from aam_site", p);
        // The zone gets an enabled, unmuted property row.
        jdbc.update("insert into aam_prop (objecttype, objectid, enable, mute) select 0, id, 1, 0 from aam_zone where name = :zone", p);
        jdbc.update("insert into aam_library_item (path, title) values (:file, 'J10 clip')", p);
    }

    @AfterEach
    void cleanUp() {
        // The accessory goes first, because its device lookup needs the aam_dev row to still
        // exist.
        jdbc.update("delete from aam_dev_accessory where devid in (select id from aam_dev where stringid = :mac)", p);
        jdbc.update("delete from aam_dev where stringid = :mac", p);
        jdbc.update("delete from aam_prop where objecttype = 0 and objectid in (select id from aam_zone where name = :zone)", p);
        jdbc.update("delete from aam_zone where name = :zone", p);
        jdbc.update("delete from aam_library_item where path = :file", p);
    }

    /**
     * Asserts status 200, with the body as the failure message, and then returns the data node.
     * Any other status fails here instead of as a confusing null later.
     */
    private JsonNode data(ResponseEntity<String> response) throws Exception {
        assertEquals(200, response.getStatusCode().value(), response.getBody());
        return new ObjectMapper().readTree(response.getBody()).get("data");
    }

    @Test
    void buttonsOfAMic() throws Exception {
        String token = token("admin");
        assertTrue(get(token, "/webapi/v1/sipMics").getBody().contains("\"mac\":\"" + p.get("mac") + "\""));
        int zoneId = jdbc.queryForObject("select id from aam_zone where name = :zone", p, Integer.class);
        int fileId = jdbc.queryForObject("select id from aam_library_item where path = :file", p, Integer.class);
        // Buttons 1 and 3 are set and button 2 is left out, so the read must give null for func2.
        Map<String, Object> body = Map.of("name", "J10 mic",
                "func1", Map.of("name", "Page", "type", "PAGING", "zoneId", zoneId, "isEnabled", true),
                "func3", Map.of("name", "Clip", "type", "PLAY_CLIP", "zoneId", zoneId, "libraryItem", Map.of("id", fileId)));
        assertEquals(204, put(token, path, body).getStatusCode().value());

        JsonNode mic = data(get(token, path));
        assertEquals("J10 mic", mic.get("name").asText());
        assertEquals("PAGING", mic.get("func1").get("type").asText());
        assertEquals(zoneId, mic.get("func1").get("zoneId").asInt());
        assertTrue(mic.get("func2").isNull());
        assertEquals(fileId, mic.get("func3").get("libraryItem").get("id").asInt());
        // The clip button yields a source id. The next two lookups must tie that source to the
        // zone and list it among the zone's PLAYFILE sources.
        int clip = mic.get("func3").get("sourceId").asInt();
        assertEquals(zoneId, data(get(token, "/webapi/v1/briefContentZones?sourceId=" + clip)).get(0).get("id").asInt());
        JsonNode sources = data(get(token, "/webapi/v1/briefSources?sourceType=PLAYFILE&zoneId=" + zoneId));
        assertEquals(clip, sources.get(0).get("id").asInt());

        assertEquals(204, delete(token, path + "/sipMicFuncs/3").getStatusCode().value());
        // Deleting button 3 must also remove the source row that the clip button owned.
        assertEquals(0, jdbc.queryForObject("select count(*) from aam_dev_source where id = " + clip, Map.of(), Integer.class));
        assertEquals(204, delete(token, path).getStatusCode().value());
        assertEquals(404, get(token, path).getStatusCode().value());
    }

    @Test
    void buttonNumbersAreOneToTwelve() {
        // 0 and 13 lie just outside 1 to 12, and each must answer 404 with the control-number
        // message key.
        for (int number : new int[] {0, 13}) {
            ResponseEntity<String> response = delete(token("admin"), path + "/sipMicFuncs/" + number);
            assertEquals(404, response.getStatusCode().value());
            assertTrue(response.getBody().contains("AXIS_AAM_ACCESSORY_CONTROL_NUM_NOT_FOUND"), response.getBody());
        }
    }
}
