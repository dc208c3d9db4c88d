package cz.nn.common.spring.web.error;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class ExceptionCodesUtilsTest {

	enum Codes implements ExceptionCodes {
		VOLUME_RANGE("Zone {0} doesn''t accept {1} above {2}");

		private final String message;

		Codes(String message) {
			this.message = message;
		}

		@Override
		public String getMessage() {
			return message;
		}
	}

	@Test
	void formatsArgumentsAsStrings() {
		AxisErrorResponse.ErrorData error = ExceptionCodesUtils.prepareAxisErrorResponse(Codes.VOLUME_RANGE, 422, 3600, 80.0, List.of(1, 2)).getError();
		assertEquals("Zone 3600 doesn't accept 80.0 above [1, 2]", error.getMessage());
		assertEquals(List.of("3600", "80.0", "[1, 2]"), error.getMessageParams());
		assertEquals("VOLUME_RANGE", error.getMessageKey());
		assertEquals(422, error.getCode());
	}
}
