/*
 * Calls AamDisDevDaoImpl.getDevices against a live aam database over one connection with
 * auto-commit off, so the DAO sees the seeded rows and the rollback in finally discards them. Each
 * Filter gives a page of two sorted by name, the status, the without-zones flag, the missing item
 * and the expected MAC tails in order. The search text is lower case while the string ids are
 * upper case, so the test expects a match that ignores case.
 */
package com.dortedex.aam.admin.orm.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dortedex.aam.admin.apiweb.v1.controller.device.MissingItem;
import com.dortedex.aam.admin.apiweb.v1.controller.device.SpkStatusFilter;
import com.dortedex.aam.admin.db.model.sub.AamDevAll;

import cz.nn.nnmapper.DSConf;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * The device list filters, in one transaction on the aam database that is rolled back: Alpha online with a sink
 * outside any zone and without a stream, Bravo managed but never discovered, 0003 only discovered (no IP address),
 * Delta unauthorized without sinks.
 */
class AamDisDevDaoImplTest {

	@Test
	void filtersPagesAndSortsByName() throws Exception {
		// The last argument keeps the single connection open when callers close it, so
		// JdbcTemplate and the DAO share the one uncommitted transaction.
		SingleConnectionDataSource ds = new SingleConnectionDataSource("jdbc:postgresql://localhost:5432/aam", "aam", "aam", true);
		ds.setAutoCommit(false);
		try {
			// The PostgreSQL driver runs this whole script as several commands within this one
			// statement.
			new JdbcTemplate(ds).execute("""
					insert into aam_zone (name, type) values ('J3 filter zone', 0);
					insert into aam_dev (name, stringid) values ('Alpha', 'AAAAAAAA0001'), ('Bravo', 'AAAAAAAA0002'), ('Delta', 'AAAAAAAA0004');
					insert into aam_dis_dev (stringid, ipaddr, type, status) values ('AAAAAAAA0001', '10.0.0.1', 1, 32),
						('AAAAAAAA0003', null, 2, 0), ('AAAAAAAA0004', '10.0.0.4', 28, 4);
					insert into aam_dev_sink (devid, name) select id, 'out' from aam_dev where stringid in ('AAAAAAAA0001', 'AAAAAAAA0002');
					insert into aam_dev_sink (devid, name) select id, 'aux' from aam_dev where stringid = 'AAAAAAAA0001';
					insert into aam_zone_sink (zoneid, sinkid) select z.id, s.id from aam_zone z, aam_dev_sink s join aam_dev d on d.id = s.devid
						where z.name = 'J3 filter zone' and s.name = 'out' and d.stringid like 'AAAAAAAA%';
					insert into aam_dev_sink_stat (sinkid, ipaddr, port) select s.id, '239.1.1.1', 5004 from aam_dev_sink s
						join aam_dev d on d.id = s.devid where s.name = 'out' and d.stringid like 'AAAAAAAA%';
					""");
			AamDisDevDaoImpl dao = new AamDisDevDaoImpl(new DSConf(ds));
			record Filter(int page, SpkStatusFilter status, boolean withoutZones, MissingItem missingItem, String macs) {
			}
			// Page 1 shows Delta and then the discovered-only 0003, so that device sorts after
			// Delta. Without zones gives only Alpha, whose 'aux' sink is in no zone, while Bravo's
			// only sink is zoned and Delta has none. A missing IP address gives Bravo, which has
			// no discovery row, and 0003, whose address is null. A missing stream gives Alpha,
			// because only 'out' sinks got an aam_dev_sink_stat row.
			for (Filter f : List.of(new Filter(0, null, false, null, "0001 0002"), new Filter(1, null, false, null, "0004 0003"),
					new Filter(0, SpkStatusFilter.ONLINE, false, null, "0001"), new Filter(0, SpkStatusFilter.OFFLINE, false, null, "0002"),
					new Filter(0, SpkStatusFilter.ERROR, false, null, "0004"), new Filter(0, null, true, null, "0001"),
					new Filter(0, null, false, MissingItem.IP_ADDRESS, "0002 0003"), new Filter(0, null, false, MissingItem.STREAM, "0001"))) {
				// substring(8) keeps the last four of the twelve characters, after the shared
				// AAAAAAAA prefix.
				List<String> macs = dao.getDevices(PageRequest.of(f.page, 2, Sort.by("name")), "aaaaaaaa0", f.status, f.withoutZones, f.missingItem)
						.map(AamDevAll::getStringid).map(mac -> mac.substring(8)).toList();
				// The Filter record's toString names the failing case in the assertion message.
				assertEquals(f.macs, String.join(" ", macs), f.toString());
			}
			// The total counts all four matches although a page holds only two.
			assertEquals(4, dao.getDevices(PageRequest.of(0, 2), "aaaaaaaa0", null, false, null).getTotalElements());
		} finally {
			// Rollback comes before destroy, so the seeded rows are dropped even when an assertion
			// fails.
			ds.getConnection().rollback();
			ds.destroy();
		}
	}
}
