/*
 * Compact device entry for list responses, with plain setters and no change tracking.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipmic;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SipMicShortJson {

	private String mac;
	private String name;
	private RegisteredEnum status;
	private String ipAddress;
	private Boolean isSipMic;
}
