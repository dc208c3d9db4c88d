// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper;

import java.util.Map;

/** An SQL tail (what follows "from <table> <alias>") with its named parameters. */
public class SimpleQuery {
	final String sql;
	final Map<String, ?> params;

	public SimpleQuery(String sql, Map<String, ?> params) {
		this.sql = sql;
		this.params = params == null ? Map.of() : params;
	}
}
