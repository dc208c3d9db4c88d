package cz.nn.common.spring.web.security.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.nn.common.spring.web.security.model.sub.SecRolePermissions;
import cz.nn.common.spring.web.security.model.sub.SecUsers;
import cz.nn.nnmapper.DSConf;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Runs on the aam database on localhost, in a schema of its own that it drops afterwards.
 */
class UserManageDaoImplTest {

	private static final DriverManagerDataSource DATA_SOURCE =
			new DriverManagerDataSource("jdbc:postgresql://localhost:5432/aam?currentSchema=nnlib_test", "aam", "aam");
	private static final JdbcTemplate JDBC = new JdbcTemplate(DATA_SOURCE);

	@BeforeAll
	static void createTables() {
		JDBC.execute("""
				drop schema if exists nnlib_test cascade; create schema nnlib_test;
				create table sec_users (id serial primary key, login text, name text, owner_type int, owner_id int, email text,
					verified boolean not null default false, initialized boolean not null default false, bcrypthash text, language text);
				create table sec_roles (id serial primary key, name text, isdefault boolean, web boolean);
				create table sec_role_maps (id serial primary key, roleid int, srcid int, srctype int, created timestamp);
				create table sec_role_permissions (id serial primary key, roleid int, type int);
				insert into sec_users (login, owner_type) values ('alice', 2), ('alice', 0);
				insert into sec_roles (name) values ('CTI'), ('VIEWER'), ('OF_GROUP_1');
				insert into sec_role_maps (roleid, srcid, srctype) values (1, 1, 1), (2, 1, 1), (3, 1, 0), (3, 2, 1);
				insert into sec_role_permissions (roleid, type) values (1, 10), (1, 11), (2, 11), (3, 99);
				""");
	}

	@AfterAll
	static void dropTables() {
		JDBC.execute("drop schema nnlib_test cascade");
	}

	@Test
	void collectsPermissionsThroughTheUsersOwnRoles() {
		UserManageDaoImpl dao = new UserManageDaoImpl(new DSConf(DATA_SOURCE));
		SecUsers user = dao.getUserWithPermissions("alice", 2);
		Set<Integer> types = user.getSecRoleMaps().stream()
				.flatMap(roleMap -> roleMap.getSecRole().getSecRolePermissions().stream())
				.map(SecRolePermissions::getType)
				.collect(Collectors.toSet());
		assertEquals(Set.of(10, 11), types);
		assertEquals(1, dao.getUsers(PageRequest.of(0, 2), "alice", null, 2).getTotalElements());
	}
}
