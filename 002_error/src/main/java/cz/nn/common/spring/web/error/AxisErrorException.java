/*
 * Carries an AxisErrorResponse and takes that response's message as its own. The factories build
 * the response through ExceptionCodesUtils from a GeneralExceptionCodes constant and an HTTP
 * status.
 */
package cz.nn.common.spring.web.error;

import lombok.Getter;

import org.springframework.http.HttpStatus;

/**
 * Unchecked, so a transaction it leaves rolls back. The response is sent to the client as it is.
 */
@Getter
public class AxisErrorException extends RuntimeException {

	/**
	 * Transient because AxisErrorResponse is not Serializable while Throwable is, so a
	 * deserialized exception has null here.
	 */
	private final transient AxisErrorResponse axisErrorResponse;

	public AxisErrorException(AxisErrorResponse axisErrorResponse) {
		// The response must have its error set: the no-argument AxisErrorResponse leaves it null,
		// and this call would then throw.
		super(axisErrorResponse.getError().getMessage());
		this.axisErrorResponse = axisErrorResponse;
	}

	/**
	 * 400 with VALUE_INVALID; the argument is a field key or a sentence.
	 */
	public static AxisErrorException reportInvalidValue(String valueOrKey) {
		return new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(GeneralExceptionCodes.VALUE_INVALID,
				HttpStatus.BAD_REQUEST.value(), valueOrKey));
	}

	/**
	 * 409 with VALUE_ALREADY_EXISTS, whose template takes the value first and the field second.
	 */
	public static AxisErrorException reportUnique(String field, String value) {
		return new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(GeneralExceptionCodes.VALUE_ALREADY_EXISTS,
				HttpStatus.CONFLICT.value(), value, field));
	}
}
