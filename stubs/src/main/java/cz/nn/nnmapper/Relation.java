// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Maps the entity class T (table = snake_case of the class name, columns = snake_case of its simple-typed fields) and its
 * join tree. select* run "select <columns of every node> from <table> <alias> <tail>", the caller's tail joining the nodes
 * under their aliases; load* read the root rows and then fill each join by the keys of its @Assoc.
 */
public class Relation<T> {
	final Class<T> type;
	String alias;
	List<Join<?>> joins = List.of();
	boolean nonInsertableNulls;
	boolean nonUpdatableNulls;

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

	public void save(DSConf ds, T entity) {
		throw new UnsupportedOperationException();
	}

	public List<T> selectMany(DSConf ds, String sqlTail) {
		return selectMany(ds, sqlTail, Map.of());
	}

	public List<T> selectMany(DSConf ds, SimpleQuery query) {
		return selectMany(ds, query.sql, query.params);
	}

	public List<T> selectMany(DSConf ds, String sqlTail, Map<String, ?> params) {
		throw new UnsupportedOperationException();
	}

	public T selectOne(DSConf ds, String sqlTail, Map<String, ?> params) {
		throw new UnsupportedOperationException();
	}

	public Optional<T> selectOneOpt(DSConf ds, String sqlTail, Map<String, ?> params) {
		throw new UnsupportedOperationException();
	}

	public long selectCountAll(DSConf ds) {
		throw new UnsupportedOperationException();
	}

	public List<T> loadMany(DSConf ds, SimpleQuery query) {
		return loadMany(ds, query.sql, query.params);
	}

	public List<T> loadMany(DSConf ds, String sqlTail, Map<String, ?> params) {
		throw new UnsupportedOperationException();
	}

	public List<T> loadManyAll(DSConf ds) {
		return loadMany(ds, "", Map.of());
	}

	public List<T> loadManyByFields(DSConf ds, Map<String, ?> fieldValues) {
		throw new UnsupportedOperationException();
	}

	public T loadOneById(DSConf ds, Object id) {
		throw new UnsupportedOperationException();
	}

	public Optional<T> loadOneByIdOpt(DSConf ds, Object id) {
		throw new UnsupportedOperationException();
	}

	public int deleteOneById(DSConf ds, Object id) {
		throw new UnsupportedOperationException();
	}

	public int deleteManyByFields(DSConf ds, Map<String, ?> fieldValues) {
		throw new UnsupportedOperationException();
	}

	public int delete(DSConf ds, T entity) {
		throw new UnsupportedOperationException();
	}
}
