/*
 * Creates a fresh PostgreSQL database, runs the three SQL scripts into it, inserts one maintenance
 * command in state RUN, and checks that the row read straight back already shows it finished as
 * IDLE with a general OK result. The database is dropped in the finally block even when loading or
 * the assertion fails.
 */
package com.dortedex.aam.admin.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.nn.netspeaker.common.gen.enums.AppEResult;
import cz.nn.netspeaker.common.gen.enums.AppEResultType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamCommand;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamCommandState;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * Loads schema, seed rows and the audio core stand-in into a throwaway database, as .ci/setup-db.sh does.
 */
class SchemaLoadTest {

	private static final String URL = "jdbc:postgresql://localhost:5432/";

	@Test
	void loadsOnAnEmptyDatabaseAndCompletesACommandWrittenInStateRun() throws Exception {
		// The process id in the name keeps two runs on one host from creating the same database.
		String db = "aam_schema_test_" + ProcessHandle.current().pid();
		// This admin connection goes to the existing aam database, because DROP DATABASE cannot
		// run while connected to the database being dropped; suppressClose true lets every
		// JdbcTemplate here reuse the one connection.
		SingleConnectionDataSource admin = new SingleConnectionDataSource(URL + "aam", "aam", "aam", true);
		new JdbcTemplate(admin).execute("CREATE DATABASE " + db);
		SingleConnectionDataSource ds = new SingleConnectionDataSource(URL + db, "aam", "aam", true);
		try {
			// The scripts run in the listed order, each as a single execute call, so schema.sql is
			// in place before the other two run.
			for (String file : new String[] {"src/main/resources/db/schema.sql", "src/main/resources/db/data.sql", "../stubs/core.sql"}) {
				new JdbcTemplate(ds).execute(Files.readString(Path.of(file)));
			}
			NamedParameterJdbcTemplate jdbc = new NamedParameterJdbcTemplate(ds);
			Integer id = jdbc.queryForObject("INSERT INTO aam_maintenance (command, state) VALUES (:command, :state) RETURNING id",
					Map.of("command", NetspkEAamCommand.CONTROL_SCHED_SESSION.getCode(), "state", NetspkEAamCommandState.RUN.getCode()),
					Integer.class);
			// No wait comes between the insert and this read, so the loaded SQL must complete the
			// command within the insert itself.
			assertEquals(Map.of("state", NetspkEAamCommandState.IDLE.getCode(), "result_type", AppEResultType.GENERAL.getCode(),
					"result_id", AppEResult.OK.getCode()),
					jdbc.queryForMap("SELECT state, result_type, result_id FROM aam_maintenance WHERE id = :id", Map.of("id", id)));
		} finally {
			// The test connection is closed before the drop; WITH (FORCE) also ends any other
			// session still attached, so the drop does not fail on it.
			ds.destroy();
			new JdbcTemplate(admin).execute("DROP DATABASE " + db + " WITH (FORCE)");
			admin.destroy();
		}
	}
}
