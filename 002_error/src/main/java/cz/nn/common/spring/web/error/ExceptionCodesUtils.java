/*
 * Static helper that turns an ExceptionCodes constant, an HTTP status and arguments into an
 * AxisErrorResponse.
 */
package cz.nn.common.spring.web.error;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public final class ExceptionCodesUtils {

	private ExceptionCodesUtils() {
	}

	/**
	 * Each argument is turned into a string before formatting, so 80.0 stays "80.0" and 3600 is not
	 * grouped as "3,600". The same strings become the message params; the key is the code's key.
	 */
	public static AxisErrorResponse prepareAxisErrorResponse(ExceptionCodes code, int httpStatus, Object... args) {
		// A null argument becomes the text null in both the message and the params.
		List<String> params = Arrays.stream(args).map(String::valueOf).collect(Collectors.toCollection(ArrayList::new));
		// MessageFormat rules apply to the template: a single quote must be doubled to appear, and
		// a placeholder with no argument stays as {n}.
		AxisErrorResponse response = new AxisErrorResponse(MessageFormat.format(code.getMessage(), params.toArray()), httpStatus);
		response.getError().setMessageKey(code.getKey());
		response.getError().setMessageParams(params);
		return response;
	}
}
