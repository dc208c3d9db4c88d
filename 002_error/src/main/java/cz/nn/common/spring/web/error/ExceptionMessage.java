/*
 * Builds one text from a base message and an exception chain.
 */
package cz.nn.common.spring.web.error;

import org.springframework.core.NestedExceptionUtils;

public final class ExceptionMessage {

	private ExceptionMessage() {
	}

	/**
	 * The base message, the exception's simple class name and message, then the root cause's message
	 * when it differs. Null messages are left out.
	 */
	public static String getCombinedMessage(String baseMessage, Throwable ex) {
		// baseMessage must not be null. For an IllegalStateException with message x whose root
		// cause says y, "Save failed " gives "Save failed IllegalStateException: x Cause: y".
		StringBuilder message = new StringBuilder(baseMessage.strip()).append(' ').append(ex.getClass().getSimpleName());
		if (ex.getMessage() != null) {
			message.append(": ").append(ex.getMessage());
		}
		Throwable root = NestedExceptionUtils.getRootCause(ex);
		// getRootCause gives null when ex has no cause, so nothing more is added. A root message
		// equal to ex's own is skipped as a repeat.
		if (root != null && root.getMessage() != null && !root.getMessage().equals(ex.getMessage())) {
			message.append(" Cause: ").append(root.getMessage());
		}
		return message.toString();
	}
}
