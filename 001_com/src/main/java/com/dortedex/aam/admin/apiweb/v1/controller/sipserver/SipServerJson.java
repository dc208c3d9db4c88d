/*
 * SIP server settings with per-field change tracking. Jackson calls a setter only for properties
 * present in the body, so after binding dirtyFields lists exactly those properties. Fields is the
 * enum that FieldNameConstants generates, with one constant per field name. isDirtyField is how an
 * update asks whether a given field was sent.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipserver;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.common.enums.Cdri3ENetTlsFltProtocol;
import cz.nn.netspeaker.common.gen.enums.PsPortStateAttr;
import cz.nn.netspeaker.common.gen.enums.SwESdpSecurityMode;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

/**
 * Each setter records its field in dirtyFields, so an update can tell "not sent" from "sent".
 */
@Getter
@ToString
@FieldNameConstants(asEnum = true)
public class SipServerJson {

	@Schema(description = "ID of the SIP server (read-only)", accessMode = Schema.AccessMode.READ_ONLY)
	private Integer id;
	@Schema(description = "Name of the SIP server")
	private String name;
	@Schema(description = "SIP domain")
	private String domain;
	/**
	 * Primitive, so an omitted property leaves false. Only isDirtyField(Fields.authRequired)
	 * separates an omitted value from a sent false; the same holds for the other enabled flags.
	 */
	@Schema(description = "True if clients must authenticate; default true")
	private boolean authRequired;
	@Schema(description = "True if SIP over TCP is enabled")
	private boolean tcpEnabled;
	/**
	 * Boxed, unlike tcpEnabled, so an omitted port stays null.
	 */
	@Schema(description = "TCP port; default 5060")
	private Integer tcpPort;
	@Schema(description = "True if SIP over UDP is enabled")
	private boolean udpEnabled;
	@Schema(description = "UDP port; default 5060")
	private Integer udpPort;
	@Schema(description = "True if SIP over TLS is enabled")
	private boolean tlsEnabled;
	@Schema(description = "TLS port; default 5061")
	private Integer tlsPort;
	@Schema(description = "Minimal TLS protocol; default TLS 1.2")
	private Cdri3ENetTlsFltProtocol tlsMinProtocol;
	@Schema(description = "SRTP mode; default ENABLE")
	private SwESdpSecurityMode srtpMode;
	@Schema(description = "ID of the TLS certificate")
	private Integer tlsCertid;
	@Schema(description = "Minimal registration expiry in seconds")
	private Integer registrarMinExpiry;
	@Schema(description = "Maximal registration expiry in seconds")
	private Integer registrarMaxExpiry;
	/**
	 * When a body carries status, its setter still runs and marks it dirty, because accessMode
	 * only affects the schema.
	 */
	@Schema(description = "Port state (read-only)", accessMode = Schema.AccessMode.READ_ONLY)
	private PsPortStateAttr status;
	@Schema(description = "Maximal call duration in seconds, 0 to 3600")
	private Integer callDuration;

	/**
	 * Excluded from FieldNameConstants so Fields has no dirtyFields constant; also kept out of
	 * toString and JSON. EnumSet holds the Fields constants compactly.
	 */
	@JsonIgnore
	@ToString.Exclude
	@FieldNameConstants.Exclude
	private final EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

	/**
	 * True once the field's setter has run on this instance. Setting the same value again leaves
	 * the set unchanged.
	 */
	@JsonIgnore
	public boolean isDirtyField(Fields field) {
		return dirtyFields.contains(field);
	}

	/**
	 * Every setter adds its constant before assigning, also when called from Java code. So an
	 * object filled field by field in code reports all those fields dirty.
	 */
	public void setId(Integer id) {dirtyFields.add(Fields.id); this.id = id;}
	public void setName(String name) {dirtyFields.add(Fields.name); this.name = name;}
	public void setDomain(String domain) {dirtyFields.add(Fields.domain); this.domain = domain;}
	/**
	 * For a JSON null, Jackson by default passes false to a primitive setter, so the field becomes
	 * false and is still marked dirty.
	 */
	public void setAuthRequired(boolean authRequired) {dirtyFields.add(Fields.authRequired); this.authRequired = authRequired;}
	public void setTcpEnabled(boolean tcpEnabled) {dirtyFields.add(Fields.tcpEnabled); this.tcpEnabled = tcpEnabled;}
	public void setTcpPort(Integer tcpPort) {dirtyFields.add(Fields.tcpPort); this.tcpPort = tcpPort;}
	public void setUdpEnabled(boolean udpEnabled) {dirtyFields.add(Fields.udpEnabled); this.udpEnabled = udpEnabled;}
	public void setUdpPort(Integer udpPort) {dirtyFields.add(Fields.udpPort); this.udpPort = udpPort;}
	public void setTlsEnabled(boolean tlsEnabled) {dirtyFields.add(Fields.tlsEnabled); this.tlsEnabled = tlsEnabled;}
	public void setTlsPort(Integer tlsPort) {dirtyFields.add(Fields.tlsPort); this.tlsPort = tlsPort;}
	public void setTlsMinProtocol(Cdri3ENetTlsFltProtocol tlsMinProtocol) {dirtyFields.add(Fields.tlsMinProtocol); this.tlsMinProtocol = tlsMinProtocol;}
	public void setSrtpMode(SwESdpSecurityMode srtpMode) {dirtyFields.add(Fields.srtpMode); this.srtpMode = srtpMode;}
	public void setTlsCertid(Integer tlsCertid) {dirtyFields.add(Fields.tlsCertid); this.tlsCertid = tlsCertid;}
	public void setRegistrarMinExpiry(Integer registrarMinExpiry) {dirtyFields.add(Fields.registrarMinExpiry); this.registrarMinExpiry = registrarMinExpiry;}
	public void setRegistrarMaxExpiry(Integer registrarMaxExpiry) {dirtyFields.add(Fields.registrarMaxExpiry); this.registrarMaxExpiry = registrarMaxExpiry;}
	public void setStatus(PsPortStateAttr status) {dirtyFields.add(Fields.status); this.status = status;}
	public void setCallDuration(Integer callDuration) {dirtyFields.add(Fields.callDuration); this.callDuration = callDuration;}
}
