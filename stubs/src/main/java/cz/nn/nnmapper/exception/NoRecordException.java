// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper.exception;

public class NoRecordException extends RuntimeException {
	public NoRecordException(String message) {
		super(message);
	}
}
