/*
 * Source kinds GROUP and USER, mapped to integer codes 0 and 1 through getCode.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum SecESourceType implements HasCode {
	GROUP(0),
	USER(1);

	private final int code;

	SecESourceType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}
}
