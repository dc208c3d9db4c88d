// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper;

import java.util.Map;

public class AppendableQuery extends SimpleQuery {
	public AppendableQuery(String sql, Map<String, ?> params) {
		super(sql, params);
	}
}
