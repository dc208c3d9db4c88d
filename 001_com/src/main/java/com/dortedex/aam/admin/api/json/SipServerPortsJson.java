/*
 * Holds a SIP server's UDP, TCP and TLS port numbers, built through one constructor taking all
 * three.
 */
package com.dortedex.aam.admin.api.json;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * ConstructorProperties names the constructor arguments in order, letting Jackson build instances
 * from JSON property names.
 */
@Getter
@Setter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"udpPort", "tcpPort", "tlsPort"})))
public class SipServerPortsJson {

	private Integer udpPort;
	private Integer tcpPort;
	private Integer tlsPort;
}
