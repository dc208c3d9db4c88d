/*
 * Static checks that stop at the first failure. check builds the response through
 * ExceptionCodesUtils with the field name as the only message argument, then attaches a field
 * error for that field.
 */
package cz.nn.common.spring.web.error;

import java.util.Collection;
import java.util.regex.Pattern;

import org.springframework.http.HttpStatus;

/**
 * Each check throws a 400 AxisErrorException naming the field, with a field error attached.
 */
public final class Validate {

	/**
	 * Without UNICODE_CHARACTER_CLASS, \d matches only 0 to 9, so a leading +, spaces or dashes
	 * fail.
	 */
	private static final Pattern PHONE_NUMBER = Pattern.compile("^\\d{1,255}$");

	private Validate() {
	}

	public static void notNull(Object value, String field) {
		check(value != null, GeneralExceptionCodes.FIELD_NULL, field);
	}

	public static void notEmpty(String value, String field) {
		// Only null and the empty string fail, and a string of spaces passes.
		check(value != null && !value.isEmpty(), GeneralExceptionCodes.FIELD_MANDATORY, field);
	}

	public static void notEmptyList(Collection<?> value, String field) {
		check(value != null && !value.isEmpty(), GeneralExceptionCodes.FIELD_MANDATORY, field);
	}

	/**
	 * One to 255 digits, as the project's PhoneNumberValidator.
	 */
	public static void mustBePhoneNumber(String value, String field) {
		// Null fails here with FIELD_INVALID, not with FIELD_NULL as in notNull.
		check(value != null && PHONE_NUMBER.matcher(value).matches(), GeneralExceptionCodes.FIELD_INVALID, field);
	}

	private static void check(boolean valid, ExceptionCodes code, String field) {
		if (!valid) {
			AxisErrorResponse response = ExceptionCodesUtils.prepareAxisErrorResponse(code, HttpStatus.BAD_REQUEST.value(), field);
			response.getError().addDataFieldError(field, ReasonType.INVALID_DATA.name());
			throw new AxisErrorException(response);
		}
	}
}
