// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper;

/** Join one-to-many into a list: the other entities hold the key of this one. */
public class ToMany<T> extends Join<T> {
	public ToMany(Class<T> type) {
		super(type, null);
	}

	public ToMany(Class<T> type, String field) {
		super(type, field);
	}
}
