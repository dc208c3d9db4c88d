// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.validation;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.common.spring.web.error.GeneralExceptionCodes;

import org.springframework.http.HttpStatus;

public final class Verify {

	private Verify() {
	}

	/**
	 * A false condition is a client error: 400 VALUE_INVALID carrying the message.
	 */
	public static void isTrue(boolean condition, String message) {
		if (!condition) {
			throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(GeneralExceptionCodes.VALUE_INVALID,
					HttpStatus.BAD_REQUEST.value(), message));
		}
	}
}
