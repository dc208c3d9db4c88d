/*
 * Seeds a zone and its prop, a source and a colour by SQL, then runs one scheduler through the
 * API: create, read, replace, overlap checks and delete. After the delete it checks that the
 * scheduler, its times and its colour map have all gone, and that a range ending before it starts
 * is refused. Finally it deletes the seeded rows, children first.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dortedex.aam.admin.JobTestBase;
import com.jayway.jsonpath.JsonPath;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * A scheduler of a source in a content zone is created, read, updated, checked for overlaps and deleted.
 */
class SchedulerJobTest extends JobTestBase {

    private static final String BASE = "/webapi/v1/schedulers";

    @Test
    void createReadUpdateCheckDelete() {
        String token = token("admin");
        Map<String, Object> ids = Map.of("name", "J9 " + System.nanoTime());
        // Inserts one zone per aam_site row, and queryForObject needs exactly one returned id, so
        // the database must hold a single site.
        int zone = jdbc.queryForObject("insert into aam_zone (siteid, type, name) select id, 1, :name from aam_site returning id", ids, Integer.class);
        // Objecttype 0 (ZONE) gives the zone its prop row.
        jdbc.update("insert into aam_prop (objecttype, objectid) values (0, :zone)", Map.of("zone", zone));
        int source = jdbc.queryForObject("insert into aam_dev_source (name, type) values (:name, 1) returning id", ids, Integer.class);
        int colour = jdbc.queryForObject("insert into aam_colour (name, rgb) values (:name, 255) returning id", ids, Integer.class);

        // Mondays 10:00-11:00 from Monday 2030-01-07, then every other Monday 10:00-12:00
        Map<String, Object> scheduler = scheduler(zone, source, "2030-01-07T10:00:00", "2030-01-07T11:00:00");
        // Works because scheduler returns a mutable HashMap.
        scheduler.putAll(Map.of("name", "J9", "colorId", colour, "days", List.of("MONDAY")));
        ResponseEntity<String> created = post(token, BASE, scheduler);
        assertEquals(HttpStatus.CREATED, created.getStatusCode());
        // The new scheduler's id comes from the create response and is used for every later call.
        int id = JsonPath.read(created.getBody(), "$.data.id");
        assertEquals(colour, (int) JsonPath.read(get(token, BASE + "/" + id).getBody(), "$.data.colorId"));
        // The replacement lengthens the slot to 12:00 and sets recurrence to 2.
        scheduler.putAll(Map.of("to", "2030-01-07T12:00:00", "recurrence", 2));
        assertEquals(HttpStatus.NO_CONTENT, put(token, BASE + "/" + id, scheduler).getStatusCode());
        String read = get(token, BASE + "/" + id).getBody();
        // The read-back must show the new end, the recurrence, the seeded source and the unchanged
        // days.
        assertEquals(List.of("2030-01-07T12:00:00", 2, source, List.of("MONDAY")),
                List.of(JsonPath.read(read, "$.data.to"), JsonPath.read(read, "$.data.recurrence"), JsonPath.read(read, "$.data.source.sourceId"),
                        JsonPath.read(read, "$.data.days")));

        String check = BASE + "/checkOverlap";
        // 2030-01-21 is two weeks after the start, so it is a scheduled Monday, and 11:30-12:30
        // overlaps 10:00-12:00.
        assertEquals(HttpStatus.CONFLICT, post(token, check, scheduler(zone, source, "2030-01-21T11:30:00", "2030-01-21T12:30:00")).getStatusCode());
        // 2030-01-14 is the Monday skipped by recurrence 2, so the same hours do not overlap.
        assertEquals(HttpStatus.NO_CONTENT, post(token, check, scheduler(zone, source, "2030-01-14T11:30:00", "2030-01-14T12:30:00")).getStatusCode());

        assertEquals(HttpStatus.NO_CONTENT, delete(token, BASE + "/" + id).getStatusCode());
        // One query sums three counts, so any leftover scheduler, time row or colour map (type 0,
        // SCHEDULER) makes it nonzero.
        assertEquals(0, (int) jdbc.queryForObject("select (select count(*) from db_itf_schedulers where id = :id)"
                + " + (select count(*) from db_itf_scheduler_times where schedulerid = :id)"
                + " + (select count(*) from aam_colour_map where objectid = :id and type = 0)", Map.of("id", id), Integer.class));
        assertEquals(HttpStatus.NOT_FOUND, get(token, BASE + "/" + id).getStatusCode());
        // The end, 09:00, comes before the start, 10:00.
        assertEquals(HttpStatus.BAD_REQUEST, post(token, BASE, scheduler(zone, source, "2030-01-07T10:00:00", "2030-01-07T09:00:00")).getStatusCode());

        // Deletes rows linking the source before the source, and the prop before its zone.
        jdbc.update("delete from aam_prop_source where sourceid = :source; delete from aam_dev_source where id = :source;"
                + " delete from aam_prop where objecttype = 0 and objectid = :zone; delete from aam_zone where id = :zone;"
                + " delete from aam_colour where id = :colour", Map.of("source", source, "zone", zone, "colour", colour));
    }

    private static Map<String, Object> scheduler(int zone, int source, String from, String to) {
        // A new HashMap, since Map.of is immutable and callers add fields. The source is nested as
        // an object holding its sourceId.
        return new HashMap<>(Map.of("zoneId", zone, "source", Map.of("sourceId", source), "from", from, "to", to));
    }
}
