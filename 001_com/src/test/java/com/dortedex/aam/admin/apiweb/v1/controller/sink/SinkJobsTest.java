/*
 * Exercises the sink, zone-assignment, test-tone, sink-statistics and sound-card endpoints against
 * rows that each test inserts for itself, all named with a per-instance tag. The helpers share one
 * mutable parameter map p. with() adds name/value pairs to it, and insert and count pass it to
 * every query, so a key set once (such as sink) stays bound for later queries in the same test.
 * JUnit builds a new instance per test, so the tag and the map are fresh each time. removeRows
 * deletes everything carrying the tag after each test.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sink;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dortedex.aam.admin.JobTestBase;
import com.jayway.jsonpath.JsonPath;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

/** Test tone, sinks and their zones, sink statistics, sound-card endpoints, on rows of their own. */
class SinkJobsTest extends JobTestBase {

    /**
     * Fixed counter values that later asserts compare against. The reset test expects overrun 3
     * and lost 8 to drop to 0 while rx 700 and underrun 4 stay, and the stats read expects 700 and
     * a gain of -20.
     */
    private static final String STAT = "insert into aam_dev_sink_stat (sinkid, sourceid, volume, mute, rx, lost, overrun, underrun)"
            + " values (:sink, :source, -20, false, 700, 8, 3, 4)";

    /**
     * nanoTime makes the tag unique per test instance, so cleanup by name touches only this test's
     * rows.
     */
    private final String tag = "J4-J7 " + System.nanoTime();
    /**
     * Wrapped in a HashMap because with() writes into it, and the map from Map.of is immutable.
     */
    private final Map<String, Object> p = new HashMap<>(Map.of("tag", tag));
    private String admin;

    /**
     * Reads params as alternating name and value pairs, so it expects an even count. It puts each
     * pair into p and returns that same map, so keys from earlier calls stay bound.
     */
    private Map<String, Object> with(Object... params) {
        for (int i = 0; i < params.length; i += 2) {
            p.put((String) params[i], params[i + 1]);
        }
        return p;
    }

    /**
     * Appends a returning clause so the insert yields the generated id as a single value.
     */
    private int insert(String sql, Object... params) {
        return jdbc.queryForObject(sql + " returning id", with(params), Integer.class);
    }

    /**
     * The argument is a table plus its where clause, placed after "from".
     */
    private int count(String where, Object... params) {
        return jdbc.queryForObject("select count(*) from " + where, with(params), Integer.class);
    }

    /**
     * Each sink gets its own device row, and both are named with the tag so removeRows finds them.
     */
    private int sink() {
        int dev = insert("insert into aam_dev (name, enable, leader) values (:tag, true, false)");
        return insert("insert into aam_dev_sink (devid, name, volume, type) values (:dev, :tag, -5, 1)", "dev", dev);
    }

    /**
     * Zones go into site 1 with the type the caller gives. Per the assert in
     * sinkZonesVolumeAndPlaying, assigning a sink takes it from another zone of the same type.
     */
    private int zone(int type) {
        return insert("insert into aam_zone (siteid, type, name) values (1, :type, :tag)", "type", type);
    }

    private static int status(ResponseEntity<String> response) {
        return response.getStatusCode().value();
    }

    private static <T> T read(ResponseEntity<String> response, String path) {
        return JsonPath.read(response.getBody(), path);
    }

    @BeforeEach
    void signIn() {
        admin = token("admin");
    }

    @AfterEach
    void removeRows() {
        // Subquery of this test's sinks, reused to reach rows that refer to a sink by id rather
        // than by name.
        String sinks = "(select id from aam_dev_sink where name = :tag)";
        // Rows that point at sinks and endpoints are deleted before the sinks, devices, zones and
        // endpoints themselves, since the subqueries find those named rows and need them to still
        // exist.
        for (String table : List.of("aam_zone_sink where sinkid in " + sinks, "aam_maintenance where int1 in " + sinks,
                "aam_dev_sink_stat where sinkid in " + sinks, "aam_prop where objecttype = 2 and objectid in " + sinks,
                "media_hw_endpoint_bind where endpointid in (select id from media_hw_endpoint where name = :tag)",
                "aam_dev_sink where name = :tag", "aam_dev_source where name = :tag", "aam_dev where name = :tag",
                "aam_zone where name = :tag", "media_hw_endpoint where name = :tag")) {
            jdbc.update("delete from " + table, p);
        }
    }

    @Test
    void testTonePlaysAndStops() {
        int sink = sink();
        // A 5-second tone must queue one maintenance row with the sink in int1 and the length in
        // int2, and the sink must then report that it is playing.
        assertEquals(201, status(post(admin, "/webapi/v1/testTone", Map.of("sinkId", sink, "toneLength", 5))));
        assertEquals(1, count("aam_maintenance where command = 13 and int1 = :sink and int2 = 5 and state = 0", "sink", sink));
        assertEquals(true, read(get(admin, "/webapi/v1/sinks/" + sink), "$.data.testToneIsPlaying"));
        // Length 0 stops the tone. Another maintenance row records int2 = 0, and the sink then
        // reports that it is not playing.
        assertEquals(201, status(post(admin, "/webapi/v1/testTone", Map.of("sinkId", sink, "toneLength", 0))));
        assertEquals(1, count("aam_maintenance where command = 13 and int1 = :sink and int2 = 0", "sink", sink));
        assertEquals(false, read(get(admin, "/webapi/v1/sinks/" + sink), "$.data.testToneIsPlaying"));
        // Sink id -1 is rejected as a bad request rather than answered as not found.
        assertEquals(400, status(post(admin, "/webapi/v1/testTone", Map.of("sinkId", -1, "toneLength", 5))));
    }

    @Test
    void sinkZonesVolumeAndPlaying() {
        int sink = sink();
        int hall = zone(0);
        int lobby = zone(0);
        int volume = zone(2);
        String path = "/webapi/v1/sinks/" + sink;
        // Hall is assigned before lobby so that the same-type displacement can be seen in the zone
        // list.
        for (int zone : List.of(hall, volume, lobby)) {
            assertEquals(204, status(put(admin, path + "/assignedzones/" + zone, null)));
        }
        // lobby took the sink from hall, a zone of the same type; the volume zone keeps it
        assertEquals(Set.of(volume, lobby), new HashSet<>(read(get(admin, path), "$.data.zones[*].id")));
        assertEquals(204, status(put(admin, path + "/assignedzones/" + lobby, null)));
        assertEquals(1, count("aam_zone_sink where sinkid = :sink", "sink", sink));
        assertEquals(204, status(delete(admin, path + "/assignedzones/" + volume)));
        // A second delete of the same link answers 404, so unassigning a link that is already gone
        // is not a silent success.
        assertEquals(404, status(delete(admin, path + "/assignedzones/" + volume)));
        assertEquals(400, status(put(admin, path + "/assignedzones/-1", null)));
        assertEquals(400, status(get(admin, "/webapi/v1/sinks/-1")));

        // Muted is sent as the string TRUE. The count reads it back as mute = 1 in the sink's
        // property row together with volume -10.
        assertEquals(204, status(put(admin, path + "/volume", Map.of("volume", -10, "muted", "TRUE"))));
        assertEquals(1, count("aam_dev_sink d join aam_prop p on p.objectid = d.id and p.objecttype = 2"
                + " where d.id = :sink and d.volume = -10 and p.mute = 1"));

        // No stats row exists yet, so the playing endpoint has nothing to report and answers 404.
        assertEquals(404, status(get(admin, path + "/playing")));
        int source = insert("insert into aam_dev_source (name, type, categoryid) values (:tag, 1, 1)");
        // This call also leaves sink and source bound in p for the queries that follow.
        jdbc.update(STAT, with("sink", sink, "source", source));
        ResponseEntity<String> playing = get(admin, path + "/playing");
        assertEquals(List.of(source, -30, "FALSE"), List.of(read(playing, "$.data.sourceId"), read(playing, "$.data.finalVolume"),
                read(playing, "$.data.muted")));

        // Hall is reassigned so the batch unassign below has a link to remove; the status of this
        // call is not checked.
        put(admin, path + "/assignedzones/" + hall, null);
        // The invalid id -1 in the list does not fail the batch. The call still answers 204 and
        // removes the real sink's links.
        assertEquals(204, status(post(admin, "/webapi/v1/sinks/unassign", Map.of("sinkIds", List.of(sink, -1)))));
        // No parameters are given because :sink is still bound in p from the earlier with() calls.
        assertEquals(0, count("aam_zone_sink where sinkid = :sink"));
    }

    @Test
    void zoneBatchAnswersEachSink() {
        int a = sink();
        int b = sink();
        int notInZone = sink();
        int zone = zone(0);
        String path = "/webapi/v1/zones/" + zone;
        // The batch answer lists the ids that succeeded. It is compared as a set because the order
        // is not asserted.
        assertEquals(Set.of(a, b), new HashSet<>(read(post(admin, path + "/sinksAssignment", Map.of("sinkIds", List.of(a, b))),
                "$.successfulIds")));
        // notInZone was never assigned, so only a is reported as successful.
        assertEquals(List.of(a), read(post(admin, path + "/sinksUnassignment", Map.of("sinkIds", List.of(a, notInZone))),
                "$.successfulIds"));
        assertEquals(1, count("aam_zone_sink where zoneid = :zone and sinkid = :b", "zone", zone, "b", b));
        assertEquals(1, count("aam_zone_sink where zoneid = :zone", "zone", zone));
        assertEquals(400, status(post(admin, "/webapi/v1/zones/-1/sinksAssignment", Map.of("sinkIds", List.of(b)))));
    }

    @Test
    void sinkstatsReadAndResetOnlyTheFlaggedCounters() {
        int a = sink();
        int b = sink();
        // Sink a gets a stats row with a null source. Sink b's row also gets a null source,
        // because p still holds that key.
        jdbc.update(STAT, with("sink", a, "source", null));
        jdbc.update(STAT, with("sink", b));
        assertEquals(700, (int) read(get(admin, "/webapi/v1/sinkstats/" + a), "$.data.rx"));
        // A JsonPath filter returns a list even for one match, hence List.of(-20). The listing
        // reports the stored volume -20 as gain.
        assertEquals(List.of(-20), read(get(admin, "/webapi/v1/sinkstats"), "$.data[?(@.sinkid == " + b + ")].gain"));
        assertEquals(404, status(get(admin, "/webapi/v1/sinkstats/-1")));

        // With resetRx false, rx stays at 700 and only the two flagged counters go to 0. The
        // asserts that follow show that b is untouched.
        assertEquals(204, status(patch(admin, "/webapi/v1/sinkstats/" + a, Map.of("resetOverrun", true, "resetLost", true, "resetRx", false))));
        String counters = "aam_dev_sink_stat where sinkid = :sink and overrun = :overrun and lost = :lost and rx = 700 and underrun = 4";
        assertEquals(1, count(counters, "sink", a, "overrun", 0, "lost", 0));
        assertEquals(1, count(counters, "sink", b, "overrun", 3, "lost", 8));
        // The collection-wide patch with only resetOverrun zeroes b's overrun and leaves lost at
        // 8.
        assertEquals(204, status(patch(admin, "/webapi/v1/sinkstats", Map.of("resetOverrun", true))));
        assertEquals(1, count(counters, "sink", b, "overrun", 0, "lost", 8));
    }

    @Test
    void soundCardEndpointToZone() {
        int hw = insert("insert into media_hw_endpoint (nodeid, name) values (1, :tag)");
        int zone = zone(0);
        assertEquals(List.of("localhost"), read(get(admin, "/webapi/v1/mediaHws"), "$.data[?(@.id == " + hw + ")].nodeName"));
        // Assigning an endpoint answers 200, where sinks answer 204. The query below expects it to
        // create a sink of type 33, bound to the endpoint and linked to the zone.
        assertEquals(200, status(put(admin, "/webapi/v1/mediaHws/" + hw + "/assignedzones/" + zone, null)));
        String zoneSink = "aam_zone_sink zs join media_hw_endpoint_bind b on b.objectid = zs.sinkid and b.objecttype = 2"
                + " join aam_dev_sink s on s.id = zs.sinkid and s.type = 33 where b.endpointid = :hw and zs.zoneid = :zone";
        assertEquals(1, count(zoneSink, "hw", hw, "zone", zone));
        assertEquals(200, status(delete(admin, "/webapi/v1/mediaHws/" + hw + "/assignedzones/" + zone)));
        // No parameters are given because hw and zone are still bound in p from the count above.
        assertEquals(0, count(zoneSink));
        assertEquals(400, status(put(admin, "/webapi/v1/mediaHws/-1/assignedzones/" + zone, null)));
    }
}
