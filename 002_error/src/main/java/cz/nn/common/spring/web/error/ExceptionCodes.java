/*
 * An enum gets name() from Enum, so it implements this with getMessage alone, and the key defaults
 * to name().
 */
package cz.nn.common.spring.web.error;

/**
 * An error code: a constant name paired with a {@link java.text.MessageFormat} template.
 */
public interface ExceptionCodes {

	String getMessage();

	String name();

	default String getKey() {
		return name();
	}
}
