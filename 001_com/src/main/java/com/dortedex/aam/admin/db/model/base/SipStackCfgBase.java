/*
 * Mapper record of stack settings keyed by a passed port: an auth flag, a registrar switch with
 * min and max expiry, per-transport enable flags and ports for UDP, TCP and TLS, TLS certificate,
 * peer-verify and minimum-protocol codes, an SRTP mode and an active timeout.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter @ToString
public class SipStackCfgBase {
	/**
	 * The key is this port field, which is separate from the udpPort, tcpPort and tlsPort fields
	 * below.
	 */
	@Id(type = IdType.PASSED)
	protected Integer port;
	protected Boolean authrequired;
	protected String localdomainname;
	protected Integer realmid;
	protected Boolean registrarEnable;
	protected Integer registrarMaxexpiry;
	protected Integer registrarMinexpiry;
	protected Integer tcpPort;
	protected Integer tlsPort;
	protected Integer type;
	protected Integer udpPort;
	protected Boolean udpEnable;
	protected Boolean tcpEnable;
	protected Boolean tlsEnable;
	protected Integer sdpSrtpmode;
	protected Integer tlsCertid;
	protected Integer tlsPeerverify;
	protected Integer activeTout;
	protected Integer tlsMinprotocol;
}
