/*
 * Builds a small zone tree in the aam database inside one rolled-back transaction and checks the
 * AamZoneDaoImpl walks over aam_zone_bind. These are subzones of a type, the ancestor check,
 * parent and child depth, and the recursive physical delete. zone() adds an aam_prop row with each
 * zone, so the test can check that the delete removes properties and bindings as well.
 */
package com.dortedex.aam.admin.orm.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.nnmapper.DSConf;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * The zone-tree walks over aam_zone_bind, in one transaction on the aam database that is rolled back.
 */
class AamZoneDaoImplTest {

	@Test
	void walksAndDeletesThePhysicalSubtreeOnly() throws Exception {
		SingleConnectionDataSource ds = new SingleConnectionDataSource("jdbc:postgresql://localhost:5432/aam", "aam", "aam", true);
		ds.setAutoCommit(false);
		try {
			NamedParameterJdbcTemplate jdbc = new NamedParameterJdbcTemplate(ds);
			AamZoneDaoImpl dao = new AamZoneDaoImpl(new DSConf(ds), null);
			// a -> a1 -> a2 (physical), content zone c -> a1
			int a = zone(jdbc, NetspkEAamZoneType.PHYSICAL);
			int a1 = zone(jdbc, NetspkEAamZoneType.PHYSICAL);
			int a2 = zone(jdbc, NetspkEAamZoneType.PHYSICAL);
			int c = zone(jdbc, NetspkEAamZoneType.CONTENT);
			for (int[] bind : new int[][] {{a, a1}, {a1, a2}, {c, a1}}) {
				jdbc.update("insert into aam_zone_bind (zoneid, childid) values (:zoneid, :childid)", Map.of("zoneid", bind[0], "childid", bind[1]));
			}
			// Only a's descendants are returned: a itself is not included, and c sits above a1,
			// not below a.
			assertEquals(Set.of(a1, a2), dao.getAllSubids(a, NetspkEAamZoneType.PHYSICAL));
			// False because a2 lies below a in the tree.
			assertFalse(dao.checkZoneParentNotInSuccessors(a, a2));
			// a2 has two levels above it by either path, a1 then a, or a1 then c. a has two levels
			// below it, a1 then a2.
			assertEquals(2, dao.getMaxParentDepth(a2));
			assertEquals(2, dao.getMaxChildDepth(a));

			// Deleting a1 takes a2 with it, while a and c stay with their aam_prop rows. Every
			// binding touching the four zones must be gone, c -> a1 and a -> a1 included.
			dao.deletePhysicalRecursive(a1);
			Map<String, Object> ids = Map.of("ids", List.of(a, a1, a2, c));
			assertEquals(List.of(a, c), jdbc.queryForList("select id from aam_zone where id in (:ids) order by id", ids, Integer.class));
			assertEquals(List.of(a, c), jdbc.queryForList("select objectid from aam_prop where objectid in (:ids) and objecttype = :zone order by objectid",
					Map.of("ids", List.of(a, a1, a2, c), "zone", NetspkEAamPropType.ZONE.getCode()), Integer.class));
			assertEquals(0, jdbc.queryForObject("select count(*) from aam_zone_bind where zoneid in (:ids) or childid in (:ids)", ids, Integer.class));
		} finally {
			ds.getConnection().rollback();
			ds.destroy();
		}
	}

	private static int zone(NamedParameterJdbcTemplate jdbc, NetspkEAamZoneType type) {
		// The insert with returning id is run as a query, so queryForObject receives the generated
		// id.
		Integer id = jdbc.queryForObject("insert into aam_zone (type, name) values (:type, 'test') returning id", Map.of("type", type.getCode()), Integer.class);
		jdbc.update("insert into aam_prop (objecttype, objectid) values (:zone, :id)", Map.of("zone", NetspkEAamPropType.ZONE.getCode(), "id", id));
		return id;
	}
}
