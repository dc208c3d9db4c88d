// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper.exception;

public class SaveException extends RuntimeException {
	public SaveException(String message, Throwable cause) {
		super(message, cause);
	}
}
