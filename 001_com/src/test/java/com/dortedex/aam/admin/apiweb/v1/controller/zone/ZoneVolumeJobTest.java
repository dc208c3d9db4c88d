/*
 * Builds a small zone tree per test, with property and per-category volume rows, and then drives
 * the zone volumes endpoints. It covers listing, setting, an out-of-range value and a recursive
 * reset, checking the audit history after each. Every zone name starts with a per-instance prefix,
 * which is how setup binds parents to children and how removeTree and musicVolumes find the rows.
 * auditRows counts volume-change entries for P only, so each test expects exactly one entry after
 * its single successful change.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.zone;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dortedex.aam.admin.JobTestBase;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamConfigLogType;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

/** Per-category volumes of a physical zone P with children C, G (below C) and content zone X; each change is audited. */
class ZoneVolumeJobTest extends JobTestBase {

    /**
     * The nanoTime prefix makes the names unique, and its trailing space separates it from the
     * zone letter.
     */
    private final Map<String, Object> tree = Map.of("prefix", "J8 " + System.nanoTime() + " ");
    private String token;
    private int zoneP;

    @BeforeEach
    void zoneTree() {
        token = token("admin");
        // The CTE returns the new ids and names, so the bind rows can link P to C, C to G and P to
        // X by name in the same statement. The four zones are made once per row of aam_site, so
        // the single-row lookup of P below needs exactly one site.
        jdbc.update("with z as (insert into aam_zone (siteid, type, name) select s.id, t.type, :prefix || t.name"
                + " from aam_site s, (values ('P', 0), ('C', 0), ('G', 0), ('X', 1)) t(name, type) returning id, name)"
                + " insert into aam_zone_bind (zoneid, childid) select p.id, c.id from z p join z c"
                + " on (p.name, c.name) in ((:prefix || 'P', :prefix || 'C'), (:prefix || 'C', :prefix || 'G'), (:prefix || 'P', :prefix || 'X'))", tree);
        // Every zone of the tree gets a property row, which the category volume rows then hang
        // from.
        jdbc.update("insert into aam_prop (objecttype, objectid) select 0, id from aam_zone where name like :prefix || '%'", tree);
        // MUSIC and PAGING, volume -3000, default -1000
        jdbc.update("insert into aam_prop_category (propid, categoryid, mute, minvolume, maxvolume, volume, defvolume)"
                + " select p.id, c.id, 0, -9000, 0, -3000, -1000 from aam_prop p join aam_zone z on z.id = p.objectid and p.objecttype = 0"
                + " join aam_category c on c.type in (1, 4) where z.name like :prefix || '%'", tree);
        // Only P's id is kept; the other zones are found by prefix.
        zoneP = jdbc.queryForObject("select id from aam_zone where name = :prefix || 'P'", tree, Integer.class);
    }

    @AfterEach
    void removeTree() {
        String zones = "(select id from aam_zone where name like :prefix || '%')";
        // Audit rows go first, then category rows before the props they hang from, then binds,
        // then the zones last.
        jdbc.update("delete from aam_update_history where objectid in " + zones, tree);
        jdbc.update("delete from aam_prop_category where propid in (select id from aam_prop where objecttype = 0 and objectid in " + zones + ")", tree);
        jdbc.update("delete from aam_prop where objecttype = 0 and objectid in " + zones, tree);
        jdbc.update("delete from aam_zone_bind where zoneid in " + zones, tree);
        jdbc.update("delete from aam_zone where name like :prefix || '%'", tree);
    }

    private JsonNode json(ResponseEntity<String> response) throws Exception {
        return new ObjectMapper().readTree(response.getBody());
    }

    private int auditRows() {
        // Uses the generated enum codes for the zone type and the volume-change event, so the
        // count follows whatever values those enums carry.
        return jdbc.queryForObject("select count(*) from aam_update_history where objectid = :id and objecttype = :type and specificevent = :event",
                Map.of("id", zoneP, "type", DbitfEUpdateType.AAM_ZONE.getCode(), "event", NetspkEAamConfigLogType.VOLUMES_CHANGE.getCode()), Integer.class);
    }

    private Map<String, Object> musicVolumes() {
        // Folds the volumes of category type 1 into one string sorted by zone name with the prefix
        // stripped. A tree fresh from setup gives C=-3000,G=-3000,P=-3000,X=-3000.
        return jdbc.queryForMap("select string_agg(replace(z.name, :prefix, '') || '=' || pc.volume, ',' order by z.name) as music"
                + " from aam_zone z join aam_prop p on p.objectid = z.id and p.objecttype = 0 join aam_prop_category pc on pc.propid = p.id"
                + " join aam_category c on c.id = pc.categoryid and c.type = 1 where z.name like :prefix || '%'", tree);
    }

    @Test
    void listSetAndOutOfRange() throws Exception {
        String volumes = "/webapi/v1/zones/" + zoneP + "/volumes";
        // Starts at the seeded -3000 for MUSIC.
        assertEquals(-3000, json(get(token, volumes)).at("/data/volumes/MUSIC/currentGainOffset").asInt());

        assertEquals(204, put(token, volumes + "/MUSIC", Map.of("currentGainOffset", -2000, "muted", "TRUE")).getStatusCode().value());
        JsonNode listed = json(get(token, volumes)).at("/data/volumes");
        // Three values are joined into one string so a single assert shows all of them: MUSIC set
        // and muted, PAGING untouched.
        assertEquals("-2000 TRUE -3000", listed.at("/MUSIC/currentGainOffset").asText() + " " + listed.at("/MUSIC/muted").asText() + " "
                + listed.at("/PAGING/currentGainOffset").asText());
        assertEquals(1, auditRows());

        // 9700 is outside the seeded range -9000 to 0, so the put gets 422 with the range message
        // key. The stored -2000 and the audit count stay as they were.
        ResponseEntity<String> outOfRange = put(token, volumes + "/MUSIC", Map.of("currentGainOffset", 9700));
        assertEquals(422, outOfRange.getStatusCode().value());
        assertEquals("AXIS_AAM_VOLUME_OFFSET_OUT_OF_RANGE", json(outOfRange).at("/error/messageKey").asText());
        assertEquals(-2000, json(get(token, volumes)).at("/data/volumes/MUSIC/currentGainOffset").asInt());
        assertEquals(1, auditRows());
    }

    @Test
    void resetOverChildZones() {
        // With recursive true, the reset reaches child zones, as the string check below shows.
        assertEquals(204, put(token, "/webapi/v1/zones/" + zoneP + "/volumes/MUSIC/reset", Map.of("recursive", true)).getStatusCode().value());
        // the physical children and grandchildren go back to their default; the content zone keeps its volume
        assertEquals(Map.of("music", "C=-1000,G=-1000,P=-1000,X=-3000"), musicVolumes());
        assertEquals(1, auditRows());
    }
}
