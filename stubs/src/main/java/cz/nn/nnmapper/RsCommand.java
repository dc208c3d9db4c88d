// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/** Statements written in full by the caller, with named parameters. */
public final class RsCommand {
	private RsCommand() {
	}

	public static int execute(DSConf ds, String sql) {
		return execute(ds, sql, Map.of());
	}

	public static int execute(DSConf ds, String sql, Map<String, ?> params) {
		throw new UnsupportedOperationException();
	}

	public static <T> Optional<T> getOne(DSConf ds, Class<T> type, String sql, Map<String, ?> params) {
		throw new UnsupportedOperationException();
	}

	public static <T> List<T> getManyFlat(DSConf ds, Class<T> type, String sql, Map<String, ?> params) {
		throw new UnsupportedOperationException();
	}

	public static <T> T selectOneScalar(DSConf ds, Class<T> type, String sql) {
		return selectOneScalar(ds, type, sql, Map.of());
	}

	public static <T> T selectOneScalar(DSConf ds, Class<T> type, String sql, Map<String, ?> params) {
		throw new UnsupportedOperationException();
	}

	public static <T> List<T> selectMultipleScalars(DSConf ds, Class<T> type, String sql, Map<String, ?> params) {
		throw new UnsupportedOperationException();
	}

	public static List<LinkedHashMap<String, Object>> selectMultipleVectors(DSConf ds, String sql, Map<String, ?> params) {
		throw new UnsupportedOperationException();
	}

	public static long selectNextSequence(DSConf ds, String sequenceName) {
		throw new UnsupportedOperationException();
	}
}
