package com.dortedex.aam.admin.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dortedex.aam.admin.api.json.AamDevBucketJson;
import com.dortedex.aam.admin.api.json.AamDevJson;
import com.dortedex.aam.admin.api.json.AamDevSinkJson;
import com.dortedex.aam.admin.api.json.AssignedDevicesJson;
import com.dortedex.aam.admin.api.json.DeviceJson;
import com.dortedex.aam.admin.apiweb.v1.controller.device.MissingItem;
import com.dortedex.aam.admin.apiweb.v1.controller.device.SpkStatusFilter;
import com.dortedex.aam.admin.orm.dao.AamDevDaoImpl;
import com.dortedex.aam.admin.orm.dao.AamDevSinkDaoImpl;
import com.dortedex.aam.admin.orm.dao.AamDisDevDaoImpl;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;
import cz.nn.nnmapper.DSConf;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Runs on the aam database (-Daam.db=other for another one) with devices of its own: MACs AAAAAAAA000n for the filters,
 * AAAAAAAB0001 for the changes.
 */
class DeviceServiceImplTest {

	private static final DriverManagerDataSource DATA_SOURCE = new DriverManagerDataSource(
			"jdbc:postgresql://localhost:5432/" + System.getProperty("aam.db", "aam"), "aam", "aam");
	private static final JdbcTemplate JDBC = new JdbcTemplate(DATA_SOURCE);
	private static final DSConf DS = new DSConf(DATA_SOURCE);
	private static final DeviceService SERVICE = new DeviceServiceImpl(new AamDisDevDaoImpl(DS), new AamDevDaoImpl(DS), new AamDevSinkDaoImpl(DS));
	private static final String CHANGED = "AAAAAAAB0001";

	@BeforeAll
	static void insertDevices() {
		removeDevices();
		JDBC.execute("""
				insert into aam_zone (name, type) values ('J3 device test zone', 0);
				insert into aam_dev (name, stringid, enable) values ('Alpha', 'AAAAAAAA0001', true), ('Bravo', 'AAAAAAAA0002', true),
					('Delta', 'AAAAAAAA0004', true), ('Juliet', 'AAAAAAAB0001', true);
				insert into aam_dis_dev (stringid, ipaddr, productname, type, status) values ('AAAAAAAA0001', '10.0.0.1', 'C1004-E', 1, 32),
					('AAAAAAAA0003', null, 'C2005', 2, 0), ('AAAAAAAA0004', '10.0.0.4', 'C1710', 28, 4), ('AAAAAAAB0001', '10.0.0.5', 'C1410', 8, 33);
				insert into aam_dev_sink (devid, name, volume) select id, 'out 1', -1000 from aam_dev
					where stringid like 'AAAAAAA%' and stringid <> 'AAAAAAAA0004';
				insert into aam_dev_sink (devid, name, volume) select id, 'out 2', -2000 from aam_dev where stringid in ('AAAAAAAA0001', 'AAAAAAAB0001');
				insert into aam_zone_sink (zoneid, sinkid) select z.id, s.id from aam_zone z, aam_dev_sink s join aam_dev d on d.id = s.devid
					where z.name = 'J3 device test zone' and s.name = 'out 1' and d.stringid like 'AAAAAAA%';
				insert into aam_dev_sink_stat (sinkid, ipaddr, port, volume) select s.id, '239.1.1.1', 59301, -1000 from aam_dev_sink s
					join aam_dev d on d.id = s.devid where s.name = 'out 1' and d.stringid like 'AAAAAAA%';
				""");
	}

	@AfterAll
	static void removeDevices() {
		JDBC.execute("""
				delete from aam_zone_sink where zoneid in (select id from aam_zone where name = 'J3 device test zone');
				delete from aam_zone where name = 'J3 device test zone';
				delete from aam_dev_sink_stat where port = 59301;
				delete from aam_dev_sink where devid in (select id from aam_dev where stringid like 'AAAAAAA%');
				delete from aam_dev where stringid like 'AAAAAAA%';
				delete from aam_dis_dev where stringid like 'AAAAAAA%';
				""");
	}

	private static List<String> macs(int page, SpkStatusFilter status, boolean withoutZones, MissingItem missingItem) {
		return SERVICE.getDevices(PageRequest.of(page, 2, Sort.by("name")), "aaaaaaaa0", status, withoutZones, missingItem)
				.map(DeviceJson::getMac).toList();
	}

	@Test
	void filtersPagesAndSortsByName() {
		assertEquals(4, SERVICE.getDevices(PageRequest.of(0, 2), "aaaaaaaa0", null, false, null).getTotalElements());
		assertEquals(List.of("AAAAAAAA0001", "AAAAAAAA0002"), macs(0, null, false, null));
		assertEquals(List.of("AAAAAAAA0004", "AAAAAAAA0003"), macs(1, null, false, null));
		assertEquals(List.of("AAAAAAAA0001"), macs(0, SpkStatusFilter.ONLINE, false, null));
		assertEquals(List.of("AAAAAAAA0002"), macs(0, SpkStatusFilter.OFFLINE, false, null));
		assertEquals(List.of("AAAAAAAA0004"), macs(0, SpkStatusFilter.ERROR, false, null));
		assertEquals(List.of("AAAAAAAA0001"), macs(0, null, true, null));
		assertEquals(List.of("AAAAAAAA0002", "AAAAAAAA0003"), macs(0, null, false, MissingItem.IP_ADDRESS));
		assertEquals(List.of("AAAAAAAA0001"), macs(0, null, false, MissingItem.STREAM));
	}

	@Test
	void patchesOneAndSeveralThenUnmanages() {
		AamDevJson patch = new AamDevJson();
		patch.setName("Juliet 2");
		patch.setOutputGain(-3000);
		Integer firstSink = SERVICE.getDevice(CHANGED).getSinks().getFirst().getId();
		SERVICE.updateDevice(CHANGED, patch, List.of(firstSink));
		DeviceJson device = SERVICE.getDevice(CHANGED);
		assertEquals("Juliet 2", device.getName());
		assertEquals(List.of(-3000, -2000), device.getSinks().stream().map(AamDevSinkJson::getOutputGain).toList());

		AamDevBucketJson bucket = new AamDevBucketJson();
		bucket.setMacs(List.of(CHANGED));
		bucket.setOutputGain(-4000);
		SERVICE.updateDevices(bucket, null);
		assertEquals(List.of(-4000, -4000), SERVICE.getDevice(CHANGED).getSinks().stream().map(AamDevSinkJson::getOutputGain).toList());

		SERVICE.deleteDevices(assigned(CHANGED));
		device = SERVICE.getDevice(CHANGED);
		assertEquals(NetspkEAamStatus.UNMANAGED, device.getStatus());
		assertNull(device.getName());
		assertNull(device.getSinks());
		assertEquals(0, JDBC.queryForObject("select count(*) from aam_zone_sink zs join aam_zone z on z.id = zs.zoneid"
				+ " where z.name = 'J3 device test zone' and zs.sinkid not in (select id from aam_dev_sink)", Integer.class));
	}

	@Test
	void unknownOrUnmanagedMacIsNotFound() {
		assertNotFound(() -> SERVICE.getDevice("AAAAAAAA0009"));
		assertNotFound(() -> SERVICE.updateDevice("AAAAAAAA0003", new AamDevJson(), null));
		assertNotFound(() -> SERVICE.deleteDevices(assigned("AAAAAAAA0009")));
	}

	private static AssignedDevicesJson assigned(String mac) {
		AssignedDevicesJson json = new AssignedDevicesJson();
		json.setMacs(List.of(mac));
		return json;
	}

	private static void assertNotFound(Executable call) {
		assertEquals(404, assertThrows(AxisErrorException.class, call).getAxisErrorResponse().getError().getCode());
	}
}
