/*
 * Wraps one ErrorData created from a message and a status code, and field errors are appended to
 * it later. Under NON_EMPTY, a null or empty messageKey, messageParams or errors is left out of
 * the JSON, while a FieldError drops only null members.
 */
package cz.nn.common.spring.web.error;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.http.HttpStatus;

/**
 * The JSON error body: {"error": {"code", "message", "messageKey", "messageParams", "errors"}}.
 */
@Getter
@Setter
@NoArgsConstructor
@ToString
public class AxisErrorResponse {

	private ErrorData error;

	public AxisErrorResponse(String message, int code) {
		error = new ErrorData();
		error.setCode(code);
		error.setMessage(message);
	}

	public AxisErrorResponse(String message, HttpStatus status) {
		this(message, status.value());
	}

	/**
	 * The code is the HTTP status the response is sent with.
	 */
	@Getter
	@Setter
	@ToString
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	public static class ErrorData {
		private Integer code;
		private String message;
		private String messageKey;
		private List<String> messageParams;
		private List<FieldError> errors;

		public void addDataFieldError(String field, String reason) {
			addDataFieldError(field, reason, null);
		}

		/**
		 * The field is null for an error of the whole object.
		 */
		public void addDataFieldError(String field, String reason, String message) {
			// The list is made on first use, so without field errors it stays null and is absent
			// from the JSON.
			if (errors == null) {
				errors = new ArrayList<>();
			}
			errors.add(new FieldError(field, reason, message));
		}
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public record FieldError(String field, String reason, String message) {
	}
}
