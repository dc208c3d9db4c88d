// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper;

public enum IdType {
	IDENTITY, PASSED
}
