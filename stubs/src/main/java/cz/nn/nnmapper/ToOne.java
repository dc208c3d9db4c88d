// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper;

/** Join one-to-one: the other entity holds the key of this one. */
public class ToOne<T> extends Join<T> {
	public ToOne(Class<T> type) {
		super(type, null);
	}

	public ToOne(Class<T> type, String field) {
		super(type, field);
	}
}
