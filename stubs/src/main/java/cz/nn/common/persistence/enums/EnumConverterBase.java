// Stand-in for the maker's library, written from this project's callers.
package cz.nn.common.persistence.enums;

import javax.persistence.AttributeConverter;

import lombok.extern.slf4j.Slf4j;

/**
 * Converts between an enum and its int code; null stays null both ways. An unknown code gives null
 * (with a warning), because the database may hold codes this application does not know.
 */
@Slf4j
public class EnumConverterBase<E extends Enum<E> & HasCode> implements AttributeConverter<E, Integer> {

	private final Class<E> enumClass;

	public EnumConverterBase(Class<E> enumClass) {
		this.enumClass = enumClass;
	}

	@Override
	public Integer convertToDatabaseColumn(E attribute) {
		return attribute == null ? null : attribute.getCode();
	}

	@Override
	public E convertToEntityAttribute(Integer code) {
		if (code == null) {
			return null;
		}
		for (E constant : enumClass.getEnumConstants()) {
			if (constant.getCode() == code) {
				return constant;
			}
		}
		log.warn("Unknown {} code {}", enumClass.getSimpleName(), code);
		return null;
	}
}
