// Stand-in for the maker's library, written from this project's callers.
package cz.nn.common.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Minimum TLS protocol version.
 */
public enum Cdri3ENetTlsFltProtocol implements HasCode {
	TLS_V1_2(2),
	TLS_V1_3(3);

	private final int code;

	Cdri3ENetTlsFltProtocol(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}
}
