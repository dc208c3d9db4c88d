// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper.pagingsorting;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public final class PostgresPageUtil {
	private PostgresPageUtil() {
	}

	/**
	 * One page of the relation's root rows, "from <table> <alias> <condition>", sorted only by the pageable's properties
	 * found in allowedSortColumns (property to column).
	 */
	public static <T> Page<T> selectPagedResult(DSConf ds, Relation<T> relation, Pageable pageable,
			Map<String, String> allowedSortColumns, String alias, String condition, Map<String, Object> params) {
		return relation.selectPage(ds, pageable, allowedSortColumns, alias, condition, params);
	}
}
