package cz.nn.common.persistence.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class EnumConverterBaseTest {

	enum Sample implements HasCode {
		DEFAULT(-1), ON(7);

		private final int code;

		Sample(int code) {
			this.code = code;
		}

		@Override
		public int getCode() {
			return code;
		}
	}

	@Test
	void convertsByCodeNotOrdinalAndKeepsNull() {
		EnumConverterBase<Sample> converter = new EnumConverterBase<>(Sample.class);
		assertEquals(7, converter.convertToDatabaseColumn(Sample.ON));
		assertEquals(Sample.ON, converter.convertToEntityAttribute(7));
		assertEquals(Sample.DEFAULT, converter.convertToEntityAttribute(-1));
		assertNull(converter.convertToEntityAttribute(1));
		assertNull(converter.convertToEntityAttribute(null));
		assertNull(converter.convertToDatabaseColumn(null));
	}
}
