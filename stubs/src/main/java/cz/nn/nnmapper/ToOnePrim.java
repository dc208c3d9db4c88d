// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper;

/** Join many-to-one: this entity holds the key of the other. */
public class ToOnePrim<T> extends Join<T> {
	public ToOnePrim(Class<T> type) {
		super(type, null);
	}

	public ToOnePrim(Class<T> type, String field) {
		super(type, field);
	}
}
