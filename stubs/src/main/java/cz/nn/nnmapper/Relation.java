// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper;

import cz.nn.nnmapper.Meta.Col;
import cz.nn.nnmapper.exception.NoRecordException;
import cz.nn.nnmapper.exception.SaveException;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.function.Supplier;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Maps the entity class T (table = snake_case of the class name, columns = snake_case of its simple-typed fields) and its
 * join tree. select* run "select <columns of every node> from <table> <alias> <tail>", the caller's tail joining the nodes
 * under their aliases; load* read the root rows and then fill each join by the keys of its @Assoc.
 */
public class Relation<T> {
	private static final int KEYS_PER_QUERY = 5000;

	final Class<T> type;
	String alias;
	List<Join<?>> joins = List.of();
	boolean nonInsertableNulls;
	boolean nonUpdatableNulls;

	/** A node of the join tree, resolved: the parent's field that holds it and the key pairs of its @Assoc. */
	private record Node(int index, Meta meta, String qualifier, Join<?> join, Field field, List<Node> children) {
		boolean many() {
			return join instanceof ToMany;
		}
	}

	public Relation(Class<T> type) {
		this.type = type;
	}

	public Relation<T> withAlias(String alias) {
		this.alias = alias;
		return this;
	}

	public Relation<T> withJoins(Join<?>... joins) {
		this.joins = List.of(joins);
		return this;
	}

	/** INSERT leaves null fields out, so the column defaults apply. */
	public Relation<T> withNonInsertableNulls() {
		this.nonInsertableNulls = true;
		return this;
	}

	/** UPDATE leaves null fields out. */
	public Relation<T> withNonUpdatableNulls() {
		this.nonUpdatableNulls = true;
		return this;
	}

	/**
	 * Inserts (a null IDENTITY id, written back) or updates, inserting when no row was updated; ToOnePrim joins are saved
	 * first and their keys copied here, ToOne and ToMany joins after, with this key copied into them.
	 */
	public void save(DSConf ds, T entity) {
		writing(() -> {
			save(ds, tree(), entity);
			return null;
		});
	}

	public List<T> selectMany(DSConf ds, String sqlTail) {
		return selectMany(ds, sqlTail, Map.of());
	}

	public List<T> selectMany(DSConf ds, SimpleQuery query) {
		return selectMany(ds, query.sql, query.params);
	}

	/** Rows folded into object graphs: roots in row order, each node's objects told apart by their ids per parent. */
	@SuppressWarnings("unchecked")
	public List<T> selectMany(DSConf ds, String sqlTail, Map<String, ?> params) {
		List<Node> nodes = new ArrayList<>();
		Node root = tree(nodes);
		StringJoiner cols = new StringJoiner(", ");
		nodes.forEach(n -> cols.add(columns(n)));
		Map<List<Object>, Object> roots = new LinkedHashMap<>();
		Map<Object, Map<Integer, Map<List<Object>, Object>>> children = new IdentityHashMap<>();
		ds.jdbc.query("select " + cols + " from " + from() + " " + sqlTail, Meta.params(params),
				(RowCallbackHandler) rs -> fold(rs, root, roots, null, children));
		return new ArrayList<>((Collection<T>) roots.values());
	}

	public T selectOne(DSConf ds, String sqlTail, Map<String, ?> params) {
		return selectOneOpt(ds, sqlTail, params).orElseThrow(() -> new NoRecordException(type.getSimpleName() + " not found"));
	}

	public Optional<T> selectOneOpt(DSConf ds, String sqlTail, Map<String, ?> params) {
		return single(selectMany(ds, sqlTail, params));
	}

	public long selectCountAll(DSConf ds) {
		return ds.jdbc.queryForObject("select count(*) from " + meta().table, Map.of(), Long.class);
	}

	public List<T> loadMany(DSConf ds, SimpleQuery query) {
		return loadMany(ds, query.sql, query.params);
	}

	/** The root rows of "select <root columns> from <table> <alias> <tail>", then each join filled by its @Assoc keys. */
	@SuppressWarnings("unchecked")
	public List<T> loadMany(DSConf ds, String sqlTail, Map<String, ?> params) {
		Node root = tree();
		Map<List<Object>, Object> roots = new LinkedHashMap<>();
		ds.jdbc.query("select " + columns(root) + " from " + from() + " " + sqlTail, Meta.params(params), rs -> {
			Object entity = root.meta.read(rs, "c0_");
			roots.putIfAbsent(root.meta.key(entity), entity);
		});
		fill(ds, root, roots.values());
		return new ArrayList<>((Collection<T>) roots.values());
	}

	public List<T> loadManyAll(DSConf ds) {
		return loadMany(ds, orderById(), Map.of());
	}

	/** Keys are field names (or column names); rows ordered by id. */
	public List<T> loadManyByFields(DSConf ds, Map<String, ?> fieldValues) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		return loadMany(ds, where(fieldValues, params, qualifier() + ".") + orderById(), params.getValues());
	}

	public T loadOneById(DSConf ds, Object id) {
		return loadOneByIdOpt(ds, id).orElseThrow(() -> new NoRecordException(type.getSimpleName() + " " + id + " not found"));
	}

	public Optional<T> loadOneByIdOpt(DSConf ds, Object id) {
		return single(loadManyByFields(ds, Map.of(meta().idCol().name(), id)));
	}

	public int deleteOneById(DSConf ds, Object id) {
		return deleteManyByFields(ds, Map.of(meta().idCol().name(), id));
	}

	/** Deletes the rows of the root table only. */
	public int deleteManyByFields(DSConf ds, Map<String, ?> fieldValues) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		String sql = "delete from " + meta().table + where(fieldValues, params, "");
		return writing(() -> ds.jdbc.update(sql, params));
	}

	/** Deletes the entity's row by its ids, nothing else. */
	public int delete(DSConf ds, T entity) {
		Map<String, Object> ids = new HashMap<>();
		meta().ids.forEach(c -> ids.put(c.name(), c.get(entity)));
		return deleteManyByFields(ds, ids);
	}

	/** Backs PostgresPageUtil: the root rows under the given alias and condition, sorted by the allowed columns only. */
	public Page<T> selectPage(DSConf ds, Pageable pageable, Map<String, String> sortColumns, String pageAlias,
			String condition, Map<String, ?> params) {
		Relation<T> aliased = new Relation<>(type).withAlias(pageAlias);
		StringJoiner order = new StringJoiner(", ", " order by ", "").setEmptyValue("");
		for (Sort.Order o : pageable.getSort()) {
			if (sortColumns.containsKey(o.getProperty())) {
				order.add(pageAlias + ".\"" + sortColumns.get(o.getProperty()) + "\" " + o.getDirection().name());
			}
		}
		Map<String, Object> all = new HashMap<>(params);
		String page = "";
		if (pageable.isPaged()) {
			page = " limit :pageLimit offset :pageOffset";
			all.put("pageLimit", pageable.getPageSize());
			all.put("pageOffset", pageable.getOffset());
		}
		List<T> content = aliased.loadMany(ds, condition + order + page, all);
		Long total = ds.jdbc.queryForObject("select count(*) from " + aliased.from() + " " + condition, Meta.params(params), Long.class);
		return new PageImpl<>(content, pageable, total);
	}

	private Meta meta() {
		return Meta.of(type);
	}

	private String qualifier() {
		return alias != null ? alias : meta().table;
	}

	private String from() {
		return meta().table + (alias != null ? " " + alias : "");
	}

	private Node tree() {
		return tree(new ArrayList<>());
	}

	private Node tree(List<Node> nodes) {
		Node root = new Node(0, meta(), qualifier(), null, null, new ArrayList<>());
		nodes.add(root);
		addChildren(root, joins, nodes);
		return root;
	}

	private static void addChildren(Node parent, List<Join<?>> joins, List<Node> nodes) {
		for (Join<?> j : joins) {
			Meta m = Meta.of(j.type);
			Node n = new Node(nodes.size(), m, j.alias != null ? j.alias : m.table, j, parent.meta.joinField(j), new ArrayList<>());
			nodes.add(n);
			parent.children.add(n);
			addChildren(n, j.joins, nodes);
		}
	}

	private static String columns(Node n) {
		StringJoiner cols = new StringJoiner(", ");
		for (int i = 0; i < n.meta.cols.size(); i++) {
			cols.add(n.qualifier + ".\"" + n.meta.cols.get(i).name() + "\" c" + n.index + "_" + i);
		}
		return cols.toString();
	}

	private String orderById() {
		StringJoiner order = new StringJoiner(", ", " order by ", "").setEmptyValue("");
		meta().ids.forEach(c -> order.add(qualifier() + ".\"" + c.name() + "\""));
		return order.toString();
	}

	/** " where a = :f0 and b is null ..." over the root's columns, keys being field or column names. */
	private String where(Map<String, ?> fieldValues, MapSqlParameterSource params, String qualifier) {
		StringJoiner where = new StringJoiner(" and ", " where ", "").setEmptyValue("");
		for (Map.Entry<String, ?> e : fieldValues.entrySet()) {
			String col = qualifier + "\"" + meta().col(e.getKey()).name() + "\"";
			if (e.getValue() == null) {
				where.add(col + " is null");
			} else {
				String p = "f" + params.getValues().size();
				params.addValue(p, e.getValue());
				where.add(col + " = :" + p);
			}
		}
		return where.toString();
	}

	private Optional<T> single(List<T> list) {
		if (list.size() > 1) {
			throw new IncorrectResultSizeDataAccessException(type.getSimpleName() + " is not unique", 1, list.size());
		}
		return list.stream().findFirst();
	}

	private static <R> R writing(Supplier<R> work) {
		try {
			return work.get();
		} catch (DataAccessException e) {
			throw new SaveException(e.getMessage(), e);
		}
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Field f, Object entity, Object value) {
		try {
			f.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Puts a joined object into its parent: appended to a ToMany list, else set when the field is still empty. */
	@SuppressWarnings("unchecked")
	private static void attach(Node n, Object parent, Object child) {
		if (n.many()) {
			Collection<Object> list = (Collection<Object>) get(n.field, parent);
			if (list == null) {
				set(n.field, parent, list = new ArrayList<>());
			}
			list.add(child);
		} else if (get(n.field, parent) == null) {
			set(n.field, parent, child);
		}
	}

	private static void fold(ResultSet rs, Node n, Map<List<Object>, Object> known, Object parent,
			Map<Object, Map<Integer, Map<List<Object>, Object>>> children) throws SQLException {
		Object row = n.meta.read(rs, "c" + n.index + "_");
		if (row == null) {
			return;
		}
		List<Object> key = n.meta.key(row);
		Object entity = known.get(key);
		if (entity == null) {
			known.put(key, entity = row);
			if (parent != null) {
				attach(n, parent, entity);
			}
		}
		for (Node c : n.children) {
			fold(rs, c, children.computeIfAbsent(entity, e -> new HashMap<>()).computeIfAbsent(c.index, i -> new LinkedHashMap<>()),
					entity, children);
		}
	}

	/**
	 * The column pairs of a join, [parent columns, child columns], read off the parent field's @Assoc: fkHere "a=b" is
	 * parent.a = child.b, fkThere "a=b" is child.a = parent.b, a missing right side is the other entity's ids; value "a" is
	 * a on both sides when the child has it, else the foreign key on the side the join kind says.
	 */
	private static List<List<Col>> pairs(Meta parent, Node n) {
		Assoc a = n.field.getAnnotation(Assoc.class);
		if (a == null) {
			throw new IllegalStateException(n.field + " has no @Assoc");
		}
		boolean here = !a.fkHere().isEmpty() || a.fkThere().isEmpty() && a.value().isEmpty();
		String spec = !a.fkHere().isEmpty() ? a.fkHere() : !a.fkThere().isEmpty() ? a.fkThere() : a.value();
		String[] sides = spec.replace(" ", "").split("=");
		if (a.fkHere().isEmpty() && a.fkThere().isEmpty()) {
			if (n.meta.cols.stream().anyMatch(c -> c.field().getName().equals(spec))) {
				return List.of(List.of(parent.col(spec)), List.of(n.meta.col(spec)));
			}
			here = n.join instanceof ToOnePrim;
		}
		Meta near = here ? parent : n.meta;
		Meta far = here ? n.meta : parent;
		List<Col> left = cols(near, sides[0]);
		List<Col> right = sides.length > 1 ? cols(far, sides[1]) : far.ids;
		return here ? List.of(left, right) : List.of(right, left);
	}

	private static List<Col> cols(Meta m, String names) {
		List<Col> cols = new ArrayList<>();
		for (String name : names.split(",")) {
			cols.add(m.col(name));
		}
		return cols;
	}

	private static List<Object> values(List<Col> cols, Object entity) {
		List<Object> values = new ArrayList<>();
		for (Col c : cols) {
			values.add(Meta.norm(c.get(entity)));
		}
		return values;
	}

	private static String names(List<Col> cols) {
		StringJoiner names = new StringJoiner(", ", "(", ")");
		cols.forEach(c -> names.add("\"" + c.name() + "\""));
		return names.toString();
	}

	/** "(:k0, :k1)" with the values added to params. */
	private static String tuple(List<Object> values, MapSqlParameterSource params) {
		StringJoiner tuple = new StringJoiner(", ", "(", ")");
		for (Object v : values) {
			String p = "k" + params.getValues().size();
			params.addValue(p, v);
			tuple.add(":" + p);
		}
		return tuple.toString();
	}

	/** Loads each join of n for the given parents, one query per join (and per KEYS_PER_QUERY keys), then its own joins. */
	private static void fill(DSConf ds, Node n, Collection<Object> parents) {
		for (Node c : n.children) {
			List<List<Col>> pairs = pairs(n.meta, c);
			Map<List<Object>, List<Object>> byKey = new LinkedHashMap<>();
			for (Object p : parents) {
				List<Object> key = values(pairs.get(0), p);
				if (!key.contains(null)) {
					byKey.computeIfAbsent(key, k -> new ArrayList<>()).add(p);
				}
			}
			List<List<Object>> keys = new ArrayList<>(byKey.keySet());
			Map<List<Object>, Object> found = new LinkedHashMap<>();
			for (int from = 0; from < keys.size(); from += KEYS_PER_QUERY) {
				MapSqlParameterSource params = new MapSqlParameterSource();
				StringJoiner tuples = new StringJoiner(", ");
				for (List<Object> key : keys.subList(from, Math.min(keys.size(), from + KEYS_PER_QUERY))) {
					tuples.add(tuple(key, params));
				}
				StringJoiner order = new StringJoiner(", ", " order by ", "").setEmptyValue("");
				c.meta.ids.forEach(col -> order.add("\"" + col.name() + "\""));
				Node plain = new Node(0, c.meta, c.meta.table, c.join, c.field, List.of());
				ds.jdbc.query("select " + columns(plain) + " from " + c.meta.table + " where " + names(pairs.get(1)) + " in (" + tuples + ")" + order,
						params, rs -> {
							Object child = c.meta.read(rs, "c0_");
							found.putIfAbsent(c.meta.key(child), child);
							byKey.getOrDefault(values(pairs.get(1), child), List.of()).forEach(p -> attach(c, p, child));
						});
			}
			fill(ds, c, found.values());
		}
	}

	/** save() for one node: its ToOnePrim joins first, then its row, then its ToOne and ToMany joins (and their orphans). */
	private void save(DSConf ds, Node n, Object entity) {
		for (Node c : n.children) {
			Object child = get(c.field, entity);
			if (c.join instanceof ToOnePrim && child != null) {
				save(ds, c, child);
				copy(pairs(n.meta, c), 1, child, entity);
			}
		}
		saveRow(ds, n.meta, entity);
		for (Node c : n.children) {
			Object value = get(c.field, entity);
			if (c.join instanceof ToOnePrim || value == null) {
				continue;
			}
			List<List<Col>> pairs = pairs(n.meta, c);
			Collection<?> children = c.many() ? (Collection<?>) value : List.of(value);
			for (Object child : children) {
				copy(pairs, 0, entity, child);
				save(ds, c, child);
			}
			if (c.join.deleteOrphan) {
				deleteOrphans(ds, c.meta, pairs, entity, children);
			}
		}
	}

	/** Copies the key values of side from (0 parent, 1 child) of the pairs into the other side. */
	private static void copy(List<List<Col>> pairs, int from, Object source, Object target) {
		for (int i = 0; i < pairs.get(0).size(); i++) {
			pairs.get(1 - from).get(i).set(target, pairs.get(from).get(i).get(source));
		}
	}

	private static void deleteOrphans(DSConf ds, Meta m, List<List<Col>> pairs, Object parent, Collection<?> kept) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		StringJoiner where = new StringJoiner(" and ");
		for (int i = 0; i < pairs.get(1).size(); i++) {
			params.addValue("o" + i, pairs.get(0).get(i).get(parent));
			where.add("\"" + pairs.get(1).get(i).name() + "\" = :o" + i);
		}
		if (!kept.isEmpty()) {
			StringJoiner tuples = new StringJoiner(", ");
			kept.forEach(child -> tuples.add(tuple(values(m.ids, child), params)));
			where.add(names(m.ids) + " not in (" + tuples + ")");
		}
		ds.jdbc.update("delete from " + m.table + " where " + where, params);
	}

	/** Updates the row by its ids and inserts when none was there; inserts at once when an IDENTITY id is null. */
	private void saveRow(DSConf ds, Meta m, Object entity) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		for (int i = 0; i < m.cols.size(); i++) {
			params.addValue("p" + i, m.cols.get(i).get(entity));
		}
		boolean insert = m.ids.isEmpty() || m.ids.stream().anyMatch(c -> c.idType() == IdType.IDENTITY && c.get(entity) == null);
		if (!insert) {
			StringJoiner sets = new StringJoiner(", ");
			StringJoiner where = new StringJoiner(" and ");
			for (int i = 0; i < m.cols.size(); i++) {
				Col c = m.cols.get(i);
				String eq = "\"" + c.name() + "\" = :p" + i;
				if (c.idType() != null) {
					where.add(eq);
				} else if (!nonUpdatableNulls || c.get(entity) != null) {
					sets.add(eq);
				}
			}
			boolean found = sets.length() == 0
					? ds.jdbc.queryForObject("select count(*) from " + m.table + " where " + where, params, Long.class) > 0
					: ds.jdbc.update("update " + m.table + " set " + sets + " where " + where, params) > 0;
			if (found) {
				return;
			}
		}
		StringJoiner names = new StringJoiner(", ");
		StringJoiner values = new StringJoiner(", ");
		for (int i = 0; i < m.cols.size(); i++) {
			Col c = m.cols.get(i);
			boolean isNull = c.get(entity) == null;
			if (!isNull || !(nonInsertableNulls || c.idType() == IdType.IDENTITY)) {
				names.add("\"" + c.name() + "\"");
				values.add(":p" + i);
			}
		}
		List<Col> generated = m.ids.stream().filter(c -> c.idType() == IdType.IDENTITY).toList();
		StringJoiner returning = new StringJoiner(", ", " returning ", "").setEmptyValue("");
		generated.forEach(c -> returning.add("\"" + c.name() + "\""));
		String sql = "insert into " + m.table + (names.length() == 0 ? " default values" : " (" + names + ") values (" + values + ")") + returning;
		if (generated.isEmpty()) {
			ds.jdbc.update(sql, params);
		} else {
			ds.jdbc.query(sql, params, rs -> {
				for (Col c : generated) {
					c.set(entity, rs.getObject(c.name()));
				}
			});
		}
	}
}
