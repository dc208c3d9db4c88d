/*
 * Tests the targets and volume-controller REST endpoints against the database behind them. With
 * the per-class lifecycle, the site API is switched on and the site user is created once, and
 * siteApi is handed back its earlier result after all tests. Before each test, insert() builds a
 * small zone graph and pushes every new row onto rows, and after each test the rows are deleted in
 * reverse order, so binds and sinks go before the zones and device they point to. Tests call the
 * endpoints with Basic sign-in through call(), ok() and status(), then check the JSON and the rows
 * written.
 */
package com.dortedex.aam.admin.operationalapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dortedex.aam.admin.JobTestBase;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * Targets and volume controllers, as a site user with AAM_MUTE_API (Basic sign-in) and the site API on: a physical
 * zone p holding device sink s, a destination c of p, and a volume controller v over s and p (offsets -20..10).
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class TargetsVolumeControllersTest extends JobTestBase {

    /**
     * Used as both user name and password, in siteUser and in withBasicAuth.
     */
    private static final String LOGIN = "j16site";
    private static final String VC = "/api/v1.1/volumeControllers";

    /**
     * Used as a stack: push and pop both work at the front, so rows come out newest first. It
     * lives across tests but is emptied after each one.
     */
    private final Deque<Map.Entry<String, Integer>> rows = new ArrayDeque<>();
    /**
     * Whatever siteApi(true) returned, passed back to siteApi after all tests.
     */
    private Boolean siteApiBefore;
    private int p, c, v, s, dev, src, root;

    /**
     * Builds the column list and the :name placeholders from the same keySet, so both follow one
     * order even for a Map.of. For example, {zoneid=3, childid=7} gives "insert into aam_zone_bind
     * (zoneid, childid) values (:zoneid, :childid) returning id". The table needs an id column,
     * and every row is recorded for cleanup.
     */
    private int insert(String table, Map<String, Object> row) {
        String names = String.join(", ", row.keySet());
        String values = row.keySet().stream().map(name -> ":" + name).collect(Collectors.joining(", "));
        int id = jdbc.queryForObject("insert into " + table + " (" + names + ") values (" + values + ") returning id", row, Integer.class);
        rows.push(Map.entry(table, id));
        return id;
    }

    /**
     * Copied into a HashMap because Map.of maps cannot be changed. putAll lets objecttype 0 and
     * this zone's id win over any such keys in prop. The zone id is returned, not the prop id.
     */
    private int zone(int type, Map<String, Object> prop) {
        int zone = insert("aam_zone", Map.of("type", type, "name", "j16 zone " + type));
        Map<String, Object> row = new HashMap<>(prop);
        row.putAll(Map.of("objecttype", 0, "objectid", zone));
        insert("aam_prop", row);
        return zone;
    }

    /**
     * Expects exactly one prop for the zone; queryForObject throws if there are none or several.
     */
    private int propId(int zone) {
        return jdbc.queryForObject("select id from aam_prop where objecttype = 0 and objectid = :zone", Map.of("zone", zone), Integer.class);
    }

    @BeforeAll
    void siteUserAndSiteApi() {
        siteApiBefore = siteApi(true);
        siteUser(LOGIN, LOGIN);
    }

    @AfterAll
    void restoreSiteApi() {
        siteApi(siteApiBefore);
    }

    @BeforeEach
    void zonesDeviceAndController() {
        // The lowest-id type-0 zone that is no other zone's child. If there is none, min yields
        // null and unboxing into root throws.
        root = jdbc.queryForObject("select min(id) from aam_zone z where type = 0 and not exists (select 1 from aam_zone_bind b where b.childid = z.id)",
                Map.of(), Integer.class);
        p = zone(0, Map.of("enable", 1));
        // Its prop has enable 0, which is why the destination target later reports enabled false.
        c = zone(1, Map.of("enable", 0));
        dev = insert("aam_dev", Map.of("enable", true, "leader", false, "name", "j16 speaker", "stringid", "J16" + System.nanoTime()));
        s = insert("aam_dev_sink", Map.of("devid", dev, "name", "out"));
        src = insert("aam_dev_source", Map.of("devid", dev, "type", 1, "name", "Line-In"));
        v = zone(2, Map.of("muteenable", true));
        // One row on v for each category of type 1 or 4. The limits -20000 and 10000 show up as
        // offsets -20 and 10, a factor of 1000 (offset -5.5 is stored as -5500).
        for (int category : jdbc.queryForList("select id from aam_category where type in (1, 4)", Map.of(), Integer.class)) {
            insert("aam_prop_category", Map.of("propid", propId(v), "categoryid", category, "mute", 0, "volume", 0, "minvolume", -20000, "maxvolume", 10000));
        }
        // The binds make p a child of root, c and v, and the sinks put s in both p and v. They are
        // inserted last, so they are deleted first.
        insert("aam_zone_bind", Map.of("zoneid", root, "childid", p));
        insert("aam_zone_bind", Map.of("zoneid", c, "childid", p));
        insert("aam_zone_bind", Map.of("zoneid", v, "childid", p));
        insert("aam_zone_sink", Map.of("zoneid", p, "sinkid", s));
        insert("aam_zone_sink", Map.of("zoneid", v, "sinkid", s));
    }

    @AfterEach
    void deleteRows() {
        delete(rows);
    }

    /**
     * Deletes each row by id, newest first, until the deque is empty.
     */
    private void delete(Deque<Map.Entry<String, Integer>> inserted) {
        while (!inserted.isEmpty()) {
            Map.Entry<String, Integer> row = inserted.pop();
            jdbc.update("delete from " + row.getKey() + " where id = :id", Map.of("id", row.getValue()));
        }
    }

    private ResponseEntity<String> call(HttpMethod method, String path, Object body) {
        return rest.withBasicAuth(LOGIN, LOGIN).exchange(path, method, new HttpEntity<>(body), String.class);
    }

    private JsonNode ok(HttpMethod method, String path, Object body) throws Exception {
        ResponseEntity<String> response = call(method, path, body);
        // The body serves as the failure message; an empty body gives null instead of parsed JSON.
        assertEquals(200, response.getStatusCode().value(), response.getBody());
        return response.getBody() == null ? null : new ObjectMapper().readTree(response.getBody());
    }

    private void status(int status, HttpMethod method, String path, Object body) {
        assertEquals(status, call(method, path, body).getStatusCode().value());
    }

    private List<String> strings(JsonNode array) {
        return StreamSupport.stream(array.spliterator(), false).map(JsonNode::asText).toList();
    }

    /** volume and mute of each of v's prop categories */
    private List<List<Integer>> categories() {
        // Ordered by id so the list order is stable; each entry is [volume, mute].
        return jdbc.query("select volume, mute from aam_prop_category where propid = :prop order by id", Map.of("prop", propId(v)),
                (rs, i) -> List.of(rs.getInt(1), rs.getInt(2)));
    }

    @Test
    void targetsListGetAndEnable() throws Exception {
        // Keyed by target id; toMap would throw on a duplicate id.
        Map<String, JsonNode> all = StreamSupport.stream(ok(HttpMethod.GET, "/api/v1.0/targets", null).spliterator(), false)
                .collect(Collectors.toMap(target -> target.get("id").asText(), target -> target));
        // A device target takes its id from the sink (dev_ + s), not from the aam_dev row.
        JsonNode zone = all.get("zon_" + p), destination = all.get("zon_" + c), device = all.get("dev_" + s);
        assertEquals(List.of("physicalZone", true, List.of("dev_" + s)), List.of(zone.get("type").asText(), zone.get("enabled").asBoolean(), strings(zone.get("children"))));
        assertEquals(List.of("destination", false, List.of("zon_" + p)), List.of(destination.get("type").asText(), destination.get("enabled").asBoolean(), strings(destination.get("children"))));
        assertEquals(List.of("device", "j16 speaker", "offline", true, "dsc_" + src), List.of(device.get("type").asText(), device.get("niceName").asText(),
                device.get("status").asText(), device.get("enabled").asBoolean(), device.get("sources").get(0).get("id").asText()));
        // v, the type-2 zone, is not listed as a target, and the next checks show it and the
        // source are not reachable by id either.
        assertEquals(false, all.containsKey("zon_" + v));
        for (JsonNode target : List.of(zone, destination, device)) {
            // A single GET returns the same JSON as that target's list entry.
            assertEquals(target, ok(HttpMethod.GET, "/api/v1.1/targets/" + target.get("id").asText(), null));
        }
        status(404, HttpMethod.GET, "/api/v1.1/targets/zon_" + v, null);
        status(404, HttpMethod.GET, "/api/v1.1/targets/dsc_" + src, null);

        String path = "/api/v1.1/targets/zon_" + p;
        ok(HttpMethod.PATCH, path, Map.of("enabled", false));
        // Disabling the zone target writes enable 0 to its prop row; the device target below
        // writes aam_dev.enable instead.
        assertEquals(0, jdbc.queryForObject("select enable from aam_prop where id = :id", Map.of("id", propId(p)), Integer.class));
        assertEquals(false, ok(HttpMethod.GET, path, null).get("enabled").asBoolean());
        ok(HttpMethod.PATCH, path, Map.of("enabled", true));
        assertEquals(1, jdbc.queryForObject("select enable from aam_prop where id = :id", Map.of("id", propId(p)), Integer.class));
        ok(HttpMethod.PATCH, "/api/v1.1/targets/dev_" + s, Map.of("enabled", false));
        assertEquals(false, jdbc.queryForObject("select enable from aam_dev where id = :id", Map.of("id", dev), Boolean.class));
        // The top-level zone cannot be disabled.
        status(422, HttpMethod.PATCH, "/api/v1.1/targets/zon_" + root, Map.of("enabled", false));
    }

    @Test
    void volumeControllerListSetOffsetToggle() throws Exception {
        JsonNode controller = StreamSupport.stream(ok(HttpMethod.GET, VC, null).spliterator(), false)
                .filter(json -> json.get("id").asText().equals(String.valueOf(v))).findFirst().orElseThrow();
        assertEquals(List.of("dev_" + s, "zon_" + p), strings(controller.get("targets")));
        // Derived from the rows: two content classes, one per category row; offset 0.0 from volume
        // 0; +10 and -20 from the limits; allowMute from muteenable; not muted from mute 0.
        assertEquals(List.of(2, 0.0, 10, -20, true, false), List.of(controller.get("contentClasses").size(), controller.get("volumeOffset").asDouble(),
                controller.get("maxPositiveVolumeOffset").asInt(), controller.get("maxNegativeVolumeOffset").asInt(),
                controller.get("allowMute").asBoolean(), controller.get("muted").asBoolean()));

        ok(HttpMethod.PATCH, VC + "/" + v, Map.of("volumeOffset", -5.5, "muted", true));
        assertEquals(List.of(List.of(-5500, 1), List.of(-5500, 1)), categories());
        // offsetVolume is relative: -5500 + 2 × 1000 = -3500 on every category.
        ok(HttpMethod.POST, VC + "/" + v + "/offsetVolume", Map.of("volumeOffset", 2));
        assertEquals(List.of(List.of(-3500, 1), List.of(-3500, 1)), categories());
        ok(HttpMethod.POST, VC + "/" + v + "/toggleMute", null);
        assertEquals(List.of(List.of(-3500, 0), List.of(-3500, 0)), categories());
        // -3500 reads back as -3.5.
        assertEquals(-3.5, ok(HttpMethod.GET, VC + "/" + v, null).get("volumeOffset").asDouble());

        // p is a zone but not a controller, so both calls return 404.
        status(404, HttpMethod.GET, VC + "/" + p, null);
        status(404, HttpMethod.POST, VC + "/" + p + "/offsetVolume", Map.of("volumeOffset", 1));
    }

    @Test
    void offsetLimitsAreInclusiveAndChecked() throws Exception {
        // 10 equals maxPositiveVolumeOffset and is accepted; 10.5 is over it and refused.
        ok(HttpMethod.PATCH, VC + "/" + v, Map.of("volumeOffset", 10));
        status(422, HttpMethod.PATCH, VC + "/" + v, Map.of("volumeOffset", 10.5));
        // From 10, an offset of -30 lands exactly on -20. The further -0.5 would give -20.5, yet
        // it succeeds and the rows stay at -20000, so a relative change is clamped at the limit.
        ok(HttpMethod.POST, VC + "/" + v + "/offsetVolume", Map.of("volumeOffset", -30));
        ok(HttpMethod.POST, VC + "/" + v + "/offsetVolume", Map.of("volumeOffset", -0.5));
        assertEquals(List.of(List.of(-20000, 0), List.of(-20000, 0)), categories());
    }

    @Test
    void muteCannotChangeWhenMuteIsDisabled() throws Exception {
        jdbc.update("update aam_prop set muteenable = false where id = :id", Map.of("id", propId(v)));
        status(422, HttpMethod.POST, VC + "/" + v + "/toggleMute", null);
        status(422, HttpMethod.PATCH, VC + "/" + v, Map.of("muted", true));
        // With mute disabled, muted false is still accepted along with offset 1, which is stored
        // as 1000.
        ok(HttpMethod.PATCH, VC + "/" + v, Map.of("muted", false, "volumeOffset", 1));
        assertEquals(List.of(List.of(1000, 0), List.of(1000, 0)), categories());
    }
}
