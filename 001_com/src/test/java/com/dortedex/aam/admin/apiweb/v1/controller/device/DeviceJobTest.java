/*
 * Each test instance takes a fresh hex prefix from System.nanoTime for its MACs and zone name, so
 * list queries and cleanup touch only that instance's rows. Before each test, SQL creates a zone,
 * three discovered devices, managed records for two of them, their sinks, and one zone link. The
 * tests drive the device API and check both its JSON and the tables behind it. After each test,
 * the rows are deleted with referencing rows first.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortedex.aam.admin.JobTestBase;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * Devices as the audio core leaves them - Entrance (two sinks, one in a zone) and Corridor managed and discovered,
 * a third only discovered - listed, patched one and several, read back and un-managed.
 */
class DeviceJobTest extends JobTestBase {

    /**
     * This is the low 32 bits of nanoTime as 8 uppercase hex digits. For example, 0x1A2B3C4D gives
     * "1A2B3C4D", and the MACs become "1A2B3C4D0001" to "1A2B3C4D0003".
     */
    private final String base = String.format("%08X", System.nanoTime() & 0xFFFFFFFFL);
    /**
     * Serves both as the test's set of names and as the named-parameter map for the SQL below.
     */
    private final Map<String, Object> macs = Map.of("entrance", base + "0001", "corridor", base + "0002", "unmanaged", base + "0003",
            "zone", "J3 " + base);
    private String token;

    @BeforeEach
    void devices() {
        token = token("admin");
        // Entrance gets sinks out and aux, both at volume -1000, from the cross join with the two
        // names. Corridor keeps only out. Only Entrance's out sink is put in the zone, and the
        // third device exists only in aam_dis_dev, so it stays unmanaged.
        jdbc.update("insert into aam_zone (name, type) values (:zone, 0);"
                + " insert into aam_dis_dev (stringid, ipaddr, productname, type, status) values (:entrance, '10.3.0.1', 'C1004-E', 1, 33),"
                + " (:corridor, '10.3.0.2', 'C2005', 2, 32), (:unmanaged, '10.3.0.3', 'C2005', 2, 0);"
                + " insert into aam_dev (enable, name, stringid) values (true, 'Entrance', :entrance), (true, 'Corridor', :corridor);"
                + " insert into aam_dev_sink (devid, name, volume) select id, s.name, -1000 from aam_dev, (values ('out'), ('aux')) s(name)"
                + " where stringid = :entrance or (stringid = :corridor and s.name = 'out');"
                + " insert into aam_zone_sink (zoneid, sinkid) select z.id, s.id from aam_zone z, aam_dev_sink s join aam_dev d on d.id = s.devid"
                + " where z.name = :zone and d.stringid = :entrance and s.name = 'out'", macs);
    }

    @AfterEach
    void removeDevices() {
        // Deletes zone links and aam_maintenance rows for Entrance's sinks before the zone, sinks
        // and devices they refer to. Deletes that find no rows, such as an already un-managed
        // Entrance, do nothing.
        jdbc.update("delete from aam_zone_sink where zoneid in (select id from aam_zone where name = :zone);"
                + " delete from aam_maintenance where command = 13 and int1 in (select s.id from aam_dev_sink s join aam_dev d on d.id = s.devid"
                + " where d.stringid = :entrance);"
                + " delete from aam_zone where name = :zone;"
                + " delete from aam_dev_sink where devid in (select id from aam_dev where stringid in (:entrance, :corridor));"
                + " delete from aam_dev where stringid in (:entrance, :corridor);"
                + " delete from aam_dis_dev where stringid in (:entrance, :corridor, :unmanaged)", macs);
    }

    private JsonNode json(ResponseEntity<String> response) throws Exception {
        return new ObjectMapper().readTree(response.getBody());
    }

    /**
     * Device bodies are wrapped in a data object.
     */
    private JsonNode device(String mac) throws Exception {
        return json(get(token, "/webapi/v1/devices/" + mac)).get("data");
    }

    @Test
    void listPatchGetBackAndUnmanage() throws Exception {
        // query=base matches only the three seeded devices, and size=2 limits the first page to
        // two of them.
        ResponseEntity<String> page = get(token, "/webapi/v1/devices?size=2&query=" + base);
        HttpHeaders headers = page.getHeaders();
        // The count of 3 includes the unmanaged device. Pages are numbered from 0, and the limit
        // echoes size.
        assertEquals(List.of("3", "0", "2"), List.of(headers.getFirst("Pagination-Count"), headers.getFirst("Pagination-Page"),
                headers.getFirst("Pagination-Limit")));
        // The next link points to page 1 and carries the default sort, name ascending.
        assertTrue(headers.getFirst(HttpHeaders.LINK).contains("page=1&size=2&sort=name,asc>;rel=\"next\""));
        // Ascending name order puts Corridor before Entrance, leaving the nameless unmanaged
        // device for page 1.
        assertEquals("Corridor Entrance", json(page).at("/content/0/name").asText() + " " + json(page).at("/content/1/name").asText());

        String entrance = (String) macs.get("entrance");
        // The sink at index 1 is taken to be aux, the second sink inserted for Entrance.
        int aux = device(entrance).at("/sinks/1/id").asInt();
        assertEquals(201, post(token, "/webapi/v1/testTone", Map.of("sinkId", aux, "toneLength", 5)).getStatusCode().value());
        // sinkIds limits outputGain to aux, while the name change applies to the whole device.
        assertEquals(204, patch(token, "/webapi/v1/devices/" + entrance + "?sinkIds=" + aux,
                Map.of("name", "Main entrance", "outputGain", -5000)).getStatusCode().value());
        JsonNode patched = device(entrance);
        // Expected values: the new name, out still at -1000, aux at -5000, and the test tone
        // flagged only on aux, where it was started.
        assertEquals("Main entrance -1000 -5000 false true", patched.get("name").asText() + " " + patched.at("/sinks/0/outputGain").asInt()
                + " " + patched.at("/sinks/1/outputGain").asInt() + " " + patched.at("/sinks/0/testToneIsPlaying").asBoolean()
                + " " + patched.at("/sinks/1/testToneIsPlaying").asBoolean());

        // Without sinkIds, the gain goes to every sink of both devices.
        assertEquals(204, patch(token, "/webapi/v1/devices", Map.of("macs", List.of(entrance, macs.get("corridor")), "outputGain", -300))
                .getStatusCode().value());
        // Three rows: Entrance out and aux, plus Corridor out.
        assertEquals(List.of(-300, -300, -300), jdbc.queryForList("select s.volume from aam_dev_sink s join aam_dev d on d.id = s.devid"
                + " where d.stringid in (:entrance, :corridor)", macs, Integer.class));

        // a source of another device is on a sink's prop (a call in progress): that assignment goes with the sink
        Map<String, Integer> prop = Map.of("prop", jdbc.queryForObject("insert into aam_prop (objecttype, objectid) values (2, :aux) returning id",
                Map.of("aux", aux), Integer.class));
        jdbc.update("insert into aam_prop_source (propid, sourceid) values (:prop, 0)", prop);
        // Goes through call because the delete helper cannot carry the macs body.
        assertEquals(204, call(HttpMethod.DELETE, token, "/webapi/v1/assignedDevices", Map.of("macs", List.of(entrance)))
                .getStatusCode().value());
        JsonNode unmanaged = device(entrance);
        // An unmanaged device is still readable by MAC, but with no name and no sinks array.
        assertEquals("UNMANAGED null false", unmanaged.get("status").asText() + " " + unmanaged.get("name") + " " + unmanaged.has("sinks"));
        // Un-managing removes the zone link of the removed sink and the source assigned to its
        // prop.
        assertEquals(0, jdbc.queryForObject("select count(*) from aam_zone_sink zs join aam_zone z on z.id = zs.zoneid where z.name = :zone",
                macs, Integer.class));
        assertEquals(0, jdbc.queryForObject("select count(*) from aam_prop_source where propid = :prop", prop, Integer.class));
    }

    @Test
    void malformedMacIsBadRequestAndUnknownOrUnmanagedIsNotFound() {
        // The colon-separated MAC form is rejected as malformed.
        assertEquals(400, get(token, "/webapi/v1/devices/ac:cc:8e:00:00:01").getStatusCode().value());
        // A well-formed MAC that no device has gives 404, as does patching a device that is only
        // discovered.
        assertEquals(404, get(token, "/webapi/v1/devices/" + base + "00FF").getStatusCode().value());
        assertEquals(404, patch(token, "/webapi/v1/devices/" + macs.get("unmanaged"), Map.of("name", "x")).getStatusCode().value());
    }
}
