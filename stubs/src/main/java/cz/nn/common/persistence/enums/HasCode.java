// Stand-in for the maker's library, written from this project's callers.
package cz.nn.common.persistence.enums;

/**
 * An enum whose constants are stored as an int code.
 */
public interface HasCode {
	int getCode();
}
