/*
 * Checks getZonesBySink against a live PostgreSQL aam database. A sink's zone comes back together
 * with every zone it is bound into, walked upward through aam_zone_bind, each one only once, and a
 * binding cycle still ends. Rows go in through RsCommand with names taken from IDS, and clean
 * removes them after each test.
 */
package com.dortedex.aam.admin.orm.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.RsCommand;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Rows with negative ids of their own in the aam database, removed after the test.
 */
class AamDevSinkDaoImplTest {

    private static final DSConf DS = new DSConf(new DriverManagerDataSource("jdbc:postgresql://localhost:5432/aam", "aam", "aam"));
    private static final Map<String, Object> IDS = Map.of("sink", -7100, "zones", List.of(-7101, -7102, -7103, -7104));

    @AfterEach
    void clean() {
        RsCommand.execute(DS, "delete from aam_zone_sink where sinkid = :sink", IDS);
        // Bindings are removed by their parent zone. Every inserted row has its parent in zones,
        // including -7104 -> -7105, whose child is outside the list.
        RsCommand.execute(DS, "delete from aam_zone_bind where zoneid in (:zones)", IDS);
    }

    @Test
    void zonesOfASinkAreItsZoneAndEveryZoneAboveItAndACycleEnds() {
        RsCommand.execute(DS, "insert into aam_zone_sink (zoneid, sinkid) values (-7101, :sink)", IDS);
        // -7101 is bound in -7102, -7102 in -7103, -7103 back in -7101; -7104 holds another zone.
        RsCommand.execute(DS, "insert into aam_zone_bind (zoneid, childid) values (-7102, -7101), (-7103, -7102), (-7101, -7103), (-7104, -7105)", IDS);

        List<Integer> zones = new AamDevSinkDaoImpl(DS).getZonesBySink(-7100);

        // The result is sorted, so only the members and their count matter. -7104 must be absent
        // because -7101 is not bound into it.
        assertEquals(List.of(-7103, -7102, -7101), zones.stream().sorted().toList());
    }
}
