/*
 * Three SDP security modes, ENABLE, DEMAND and DISABLE, mapped to integer codes 0, 1 and 2 by
 * getCode.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum SwESdpSecurityMode implements HasCode {
	ENABLE(0),
	DEMAND(1),
	DISABLE(2);

	private final int code;

	SwESdpSecurityMode(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}
}
