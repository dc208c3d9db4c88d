// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper;

import java.util.List;

/** A node of a relation's join tree: the entity class, the parent's field that holds it, its SQL alias and its own joins. */
public abstract class Join<T> {
	final Class<T> type;
	final String field;
	String alias;
	List<Join<?>> joins = List.of();
	boolean deleteOrphan;

	Join(Class<T> type, String field) {
		this.type = type;
		this.field = field;
	}

	public Join<T> withAlias(String alias) {
		this.alias = alias;
		return this;
	}

	public Join<T> withJoins(Join<?>... joins) {
		this.joins = List.of(joins);
		return this;
	}

	/** On save, deletes the child rows of the parent that are no longer in the list. */
	public Join<T> withDeleteOrphan() {
		this.deleteOrphan = true;
		return this;
	}
}
