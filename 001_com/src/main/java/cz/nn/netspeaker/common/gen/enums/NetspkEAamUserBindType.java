/*
 * A single-value enum whose one constant, ZONE, maps to integer code 0 through getCode.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NetspkEAamUserBindType implements HasCode {
	ZONE(0);

	private final int code;

	NetspkEAamUserBindType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}
}
