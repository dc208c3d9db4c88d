/*
 * Keep-alive modes mapped to integer codes; DEFAULT uses -1, so no constant's code equals its
 * ordinal.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum SipStackEKeepAliveMode implements HasCode {
	DEFAULT(-1),
	NONE(0),
	CRLF(1),
	OPTION(2);

	private final int code;

	SipStackEKeepAliveMode(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}
}
