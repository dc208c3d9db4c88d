// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper;

import cz.nn.nnmapper.Meta.Col;
import cz.nn.nnmapper.exception.NoRecordException;

import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.dao.IncorrectResultSizeDataAccessException;

/** Statements written in full by the caller, with named parameters. */
public final class RsCommand {
	private RsCommand() {
	}

	public static int execute(DSConf ds, String sql) {
		return execute(ds, sql, Map.of());
	}

	public static int execute(DSConf ds, String sql, Map<String, ?> params) {
		return ds.jdbc.update(sql, Meta.params(params));
	}

	public static <T> Optional<T> getOne(DSConf ds, Class<T> type, String sql, Map<String, ?> params) {
		List<T> list = getManyFlat(ds, type, sql, params);
		if (list.size() > 1) {
			throw new IncorrectResultSizeDataAccessException(1, list.size());
		}
		return list.stream().findFirst();
	}

	/** Each row into a new T, each column into the field of that name or of that snake_case name (case ignored). */
	@SuppressWarnings("unchecked")
	public static <T> List<T> getManyFlat(DSConf ds, Class<T> type, String sql, Map<String, ?> params) {
		Meta m = Meta.of(type);
		return ds.jdbc.query(sql, Meta.params(params), (rs, n) -> {
			T entity = (T) m.newInstance();
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String label = md.getColumnLabel(i);
				for (Col c : m.cols) {
					if (c.name().equalsIgnoreCase(label) || c.field().getName().equalsIgnoreCase(label)) {
						c.set(entity, rs.getObject(i));
					}
				}
			}
			return entity;
		});
	}

	public static <T> T selectOneScalar(DSConf ds, Class<T> type, String sql) {
		return selectOneScalar(ds, type, sql, Map.of());
	}

	/** The first column of the single row (null stays null); NoRecordException when there is no row. */
	public static <T> T selectOneScalar(DSConf ds, Class<T> type, String sql, Map<String, ?> params) {
		List<T> list = selectMultipleScalars(ds, type, sql, params);
		if (list.isEmpty()) {
			throw new NoRecordException("No row for " + sql);
		}
		if (list.size() > 1) {
			throw new IncorrectResultSizeDataAccessException(1, list.size());
		}
		return list.get(0);
	}

	public static <T> List<T> selectMultipleScalars(DSConf ds, Class<T> type, String sql, Map<String, ?> params) {
		return ds.jdbc.query(sql, Meta.params(params), (rs, n) -> Meta.convert(rs.getObject(1), type));
	}

	/** One LinkedHashMap per row, column label to the driver's value as is (SQL arrays stay PgArray). */
	public static List<LinkedHashMap<String, Object>> selectMultipleVectors(DSConf ds, String sql, Map<String, ?> params) {
		return ds.jdbc.query(sql, Meta.params(params), (rs, n) -> {
			LinkedHashMap<String, Object> row = new LinkedHashMap<>();
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				row.put(md.getColumnLabel(i), rs.getObject(i));
			}
			return row;
		});
	}

	public static long selectNextSequence(DSConf ds, String sequenceName) {
		return ds.jdbc.queryForObject("select nextval(:sequence)", Map.of("sequence", sequenceName), Long.class);
	}
}
