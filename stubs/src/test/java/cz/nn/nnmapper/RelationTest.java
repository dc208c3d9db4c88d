// Tests of the stand-in for the maker's ORM (cz.nn.nnmapper), on tables of their own in the aam database.
package cz.nn.nnmapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cz.nn.nnmapper.exception.NoRecordException;
import cz.nn.nnmapper.exception.SaveException;
import cz.nn.nnmapper.pagingsorting.PostgresPageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

class RelationTest {
	static class NnmtProfile {
		@Id(type = IdType.IDENTITY)
		Integer id;
		String name;
		Integer quality;
		@Assoc(fkThere = "profileid")
		List<NnmtCodec> codecs;
	}

	static class NnmtCodec {
		@Id(type = IdType.IDENTITY)
		Integer id;
		Integer profileid;
		String name;
	}

	static class NnmtPort {
		@Id(type = IdType.PASSED)
		Integer virtaddr;
		Integer profileid;
		String label;
		@Assoc(fkHere = "profileid")
		NnmtProfile profile;
	}

	static final DSConf DS = new DSConf(new DriverManagerDataSource("jdbc:postgresql://localhost:5432/aam", "aam", "aam"));
	static final String TABLES = "nnmt_port, nnmt_codec, nnmt_profile";

	final Relation<NnmtPort> ports = new Relation<>(NnmtPort.class).withAlias("p")
			.withJoins(new ToOnePrim<>(NnmtProfile.class).withAlias("pf").withJoins(new ToMany<>(NnmtCodec.class).withAlias("c").withDeleteOrphan()));

	@BeforeAll
	static void create() {
		drop();
		RsCommand.execute(DS, "create table nnmt_profile (id serial primary key, name varchar not null default 'dflt', quality int);"
				+ "create table nnmt_codec (id serial primary key, profileid int references nnmt_profile, name varchar);"
				+ "create table nnmt_port (virtaddr int primary key, profileid int references nnmt_profile, label varchar)");
	}

	@AfterAll
	static void drop() {
		RsCommand.execute(DS, "drop table if exists " + TABLES);
	}

	@BeforeEach
	void clear() {
		RsCommand.execute(DS, "truncate " + TABLES + " restart identity");
	}

	static NnmtPort port(int virtaddr, String label, NnmtProfile profile) {
		NnmtPort port = new NnmtPort();
		port.virtaddr = virtaddr;
		port.label = label;
		port.profile = profile;
		return port;
	}

	static NnmtProfile profile(String... codecs) {
		NnmtProfile profile = new NnmtProfile();
		profile.name = "pro";
		profile.codecs = new ArrayList<>();
		for (String name : codecs) {
			NnmtCodec codec = new NnmtCodec();
			codec.name = name;
			profile.codecs.add(codec);
		}
		return profile;
	}

	@Test
	void insertWritesIdBackThenUpdatesAndNullsFollowTheOptions() {
		var nullable = new Relation<>(NnmtProfile.class).withNonInsertableNulls().withNonUpdatableNulls();
		NnmtProfile p = new NnmtProfile();
		p.quality = 5;
		nullable.save(DS, p);
		assertEquals(1, p.id);
		p.quality = 7;
		nullable.save(DS, p);
		NnmtProfile loaded = nullable.loadOneById(DS, 1);
		assertEquals("dflt", loaded.name);
		assertEquals(7, loaded.quality);
		assertEquals(1L, nullable.selectCountAll(DS));
		// Without the options the null name is written, which the not-null column refuses.
		assertThrows(SaveException.class, () -> new Relation<>(NnmtProfile.class).save(DS, p));
	}

	@Test
	void saveCascadesAndLoadFillsAssociations() {
		NnmtPort port = port(10, "a", profile("pcmu", "pcma"));
		ports.save(DS, port);
		assertEquals(port.profile.id, port.profileid);
		port.profile.codecs.remove(0);
		port.profile.codecs.addAll(profile("g722").codecs);
		ports.save(DS, port);

		NnmtPort loaded = ports.loadOneById(DS, 10);
		assertEquals(List.of("pcma", "g722"), loaded.profile.codecs.stream().map(c -> c.name).toList());
		assertEquals(2L, RsCommand.selectOneScalar(DS, Long.class, "select count(*) from nnmt_codec"));
		assertThrows(NoRecordException.class, () -> ports.loadOneById(DS, 99));
	}

	@Test
	void selectManyFoldsJoinedRows() {
		NnmtProfile shared = profile("pcmu", "pcma");
		ports.save(DS, port(2, "b", shared));
		ports.save(DS, port(1, "a", shared));
		ports.save(DS, port(3, "c", null));
		ports.save(DS, port(4, "d", profile()));

		List<NnmtPort> list = ports.selectMany(DS, "left join nnmt_profile pf on p.profileid = pf.id "
				+ "left join nnmt_codec c on c.profileid = pf.id where p.label <> :skip order by p.label desc, c.id", Map.of("skip", "a"));
		assertEquals(List.of(4, 3, 2), list.stream().map(p -> p.virtaddr).toList());
		assertNull(list.get(0).profile.codecs);
		assertNull(list.get(1).profile);
		assertEquals(List.of("pcmu", "pcma"), list.get(2).profile.codecs.stream().map(c -> c.name).toList());
		assertThrows(NoRecordException.class, () -> new Relation<>(NnmtPort.class).selectOne(DS, "where virtaddr = 99", Map.of()));
	}

	@Test
	void pagesSortByAllowedColumns() {
		for (int i = 1; i <= 5; i++) {
			ports.save(DS, port(i, "l" + i, null));
		}
		Page<NnmtPort> page = PostgresPageUtil.selectPagedResult(DS, new Relation<>(NnmtPort.class), PageRequest.of(1, 2, Sort.by(Sort.Direction.DESC, "name")),
				Map.of("name", "label"), "_1", " where _1.virtaddr > :min", Map.of("min", 1));
		assertEquals(4, page.getTotalElements());
		assertEquals(List.of(3, 2), page.getContent().stream().map(p -> p.virtaddr).toList());
		assertNotNull(page.getContent().get(0).label);
	}
}
