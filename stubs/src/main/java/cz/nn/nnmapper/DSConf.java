// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/** The data source the ORM works on; its statements join the Spring transaction bound to that data source. */
public class DSConf {
	final NamedParameterJdbcTemplate jdbc;

	public DSConf(DataSource dataSource) {
		this.jdbc = new NamedParameterJdbcTemplate(dataSource);
	}
}
