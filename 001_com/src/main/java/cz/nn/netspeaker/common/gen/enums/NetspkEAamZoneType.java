/*
 * Zone kinds as an enum, each constant carrying a fixed integer code from 0 to 4, returned by
 * getCode.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NetspkEAamZoneType implements HasCode {
	PHYSICAL(0),
	CONTENT(1),
	VOLUME(2),
	WEB_AUDIO_SESSION(3),
	WEB_LISTEN_SESSION(4);

	private final int code;

	NetspkEAamZoneType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}
}
