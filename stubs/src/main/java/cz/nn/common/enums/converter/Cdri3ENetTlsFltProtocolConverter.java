// Stand-in for the maker's library, written from this project's callers.
package cz.nn.common.enums.converter;

import cz.nn.common.enums.Cdri3ENetTlsFltProtocol;
import cz.nn.common.persistence.enums.EnumConverterBase;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class Cdri3ENetTlsFltProtocolConverter extends EnumConverterBase<Cdri3ENetTlsFltProtocol> {
	public Cdri3ENetTlsFltProtocolConverter() {
		super(Cdri3ENetTlsFltProtocol.class);
	}
}
