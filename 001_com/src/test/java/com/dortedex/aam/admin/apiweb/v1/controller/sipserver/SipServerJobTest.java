/*
 * Drives the sipServers endpoints through a full create, read, put, patch and delete. ROWS is used
 * to check that a server owns rows in six tables keyed by its id, which appear on create and go on
 * delete. A second test checks that a UDP port already used by another server is refused both on
 * create and on patch. Each instance derives its port from nanoTime, so separate runs seldom
 * collide.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortedex.aam.admin.JobTestBase;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

/** A SIP server created, read, updated, patched (a transport it was created without switched on) and deleted, with its rows; a port already in use is refused. */
class SipServerJobTest extends JobTestBase {

    private static final String PATH = "/webapi/v1/sipServers";
    /**
     * Sums rows in six tables that hold the server id in different columns. Create must give 7 in
     * all, and delete must give 0.
     */
    private static final String ROWS = "select (select count(*) from sip_stack_cfg where port = :id) + (select count(*) from cct_ports where id = :id)"
            + " + (select count(*) from media_rtp_port where virtaddr = :id) + (select count(*) from media_rtp_crypto where virtaddr = :id)"
            + " + (select count(*) from media_rtp_interface where virtaddr = :id) + (select count(*) from ps_virt_addr where virtaddr = :id)";

    /**
     * Picks a port near 20000 from nanoTime; for example, nanoTime ending in 4321 gives 24321.
     * port + 1 and port + 2 are used as well.
     */
    private final int port = 20000 + (int) (System.nanoTime() % 10000);

    private JsonNode data(ResponseEntity<String> response, int status) throws Exception {
        assertEquals(status, response.getStatusCode().value(), response.getBody());
        return new ObjectMapper().readTree(response.getBody()).get("data");
    }

    /**
     * Creates a server with only UDP enabled, asserts 201, and returns the new id.
     */
    private int create(String token, String name, int udpPort) throws Exception {
        return data(post(token, PATH, Map.of("name", name, "domain", "j11.example", "udpEnabled", true, "udpPort", udpPort)), 201)
                .get("id").asInt();
    }

    @Test
    void createReadUpdatePatchDelete() throws Exception {
        String token = token("admin");
        int id = create(token, "J11 " + port, port);
        Map<String, Integer> key = Map.of("id", id);
        assertEquals(7, jdbc.queryForObject(ROWS, key, Integer.class));
        assertEquals(0, jdbc.queryForObject("select count(*) from aam_maintenance where command = 12 and state <> 0", Map.of(), Integer.class));
        // The trailing comma keeps id 5 from matching 50 or 51.
        assertTrue(get(token, PATH).getBody().contains("\"id\":" + id + ","));

        assertEquals(204, put(token, PATH + "/" + id, Map.of("name", "J11 renamed " + port, "callDuration", 120)).getStatusCode().value());
        assertEquals(204, patch(token, PATH + "/" + id, Map.of("domain", "j11b.example")).getStatusCode().value());
        // TCP was off at create. This patch switches it on with port + 2, and the read afterwards
        // checks that udpPort stays as created.
        assertEquals(204, patch(token, PATH + "/" + id, Map.of("tcpEnabled", true, "tcpPort", port + 2)).getStatusCode().value());
        JsonNode server = data(get(token, PATH + "/" + id), 200);
        assertEquals("J11 renamed " + port, server.get("name").asText());
        assertEquals(120, server.get("callDuration").asInt());
        assertEquals("j11b.example", server.get("domain").asText());
        assertEquals(port, server.get("udpPort").asInt());
        assertEquals(port + 2, server.get("tcpPort").asInt());

        assertEquals(204, delete(token, PATH + "/" + id).getStatusCode().value());
        assertEquals(0, jdbc.queryForObject(ROWS, key, Integer.class));
        // After deletion, the get answers 400 rather than 404.
        assertEquals(400, get(token, PATH + "/" + id).getStatusCode().value());
    }

    @Test
    void portInUse() throws Exception {
        String token = token("admin");
        int first = create(token, "J11 first " + port, port);
        ResponseEntity<String> clash = post(token, PATH, Map.of("name", "J11 clash " + port, "domain", "j11.example", "udpEnabled", true, "udpPort", port));
        assertEquals(400, clash.getStatusCode().value());
        // The error names the rejected field udpPort in messageParams.
        assertTrue(clash.getBody().contains("\"messageParams\":[\"udpPort\"]"), clash.getBody());

        int second = create(token, "J11 second " + port, port + 1);
        ResponseEntity<String> patched = patch(token, PATH + "/" + second, Map.of("udpPort", port));
        assertEquals(400, patched.getStatusCode().value());
        assertTrue(patched.getBody().contains("VALUE_INVALID"), patched.getBody());
        // Both servers are removed at the end; the status of these deletes is not checked.
        delete(token, PATH + "/" + first);
        delete(token, PATH + "/" + second);
    }
}
