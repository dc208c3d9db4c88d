/*
 * Public JSON view of a device keyed by MAC address, with Lombok getters and setters that add the
 * matching Fields constant to dirtyFields before storing the value. isDirtyField therefore reports
 * which properties were actually assigned, whether by Jackson while reading input or by code
 * building the object, regardless of whether the value is null. sinks is left out of the output
 * when it is null.
 */
package com.dortedex.aam.admin.publicapi.device;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

import lombok.Getter;

@Getter
public class DeviceJson {

	/**
	 * Initialised for each instance at construction and never cleared here, so every setter call
	 * after creation stays recorded.
	 */
	@JsonIgnore
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

	@Schema(example = "00:0a:95:9d:68:05", description = "MAC address. Unique ID of device (we can\u2019t use DB ID because it " +
			"comes from 2 tables but the mac is unique and it\u2019s pairing key between the tables)")
	private String mac;

	@Schema(example = "Name5", description = "Custom name of device")
	private String name;

	@Schema(example = "Name product", description = "Name of device")
	private String productName;

	@Schema(example = "1.2.3.5", description = "IP address")
	private String ipAddress;

	@Schema(example = "C2005", description = "Type. Possible values: C1004_E, C2005, C3003_E, C8033, C8210")
	private NetspkEAamDevType type;

	@Schema(example = "STREAMING", description = "Read only status. To switch from/to UNMANAGED status " +
			"please use the '/webapi/v1/assignedDevices' endpoint. Note: MANAGED means all types except UNMANAGED")
	private NetspkEAamStatus status;

	@Schema(example = "1.2.33", description = "Firmware version")
	private String fwVersion;

	/**
	 * A null value, as for unmanaged devices, drops the key from the JSON rather than writing
	 * null.
	 */
	@Schema(description = "Children under device. It\u2019s null for UNMANAGED devices.")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private List<AamDevSinkJson> sinks;

	public void setMac(String mac) {
		dirtyFields.add(Fields.mac);
		this.mac = mac;
	}

	public void setName(String name) {
		dirtyFields.add(Fields.name);
		this.name = name;
	}

	public void setProductName(String productName) {
		dirtyFields.add(Fields.productName);
		this.productName = productName;
	}

	public void setIpAddress(String ipAddress) {
		dirtyFields.add(Fields.ipAddress);
		this.ipAddress = ipAddress;
	}

	public void setType(NetspkEAamDevType type) {
		dirtyFields.add(Fields.type);
		this.type = type;
	}

	public void setStatus(NetspkEAamStatus status) {
		dirtyFields.add(Fields.status);
		this.status = status;
	}

	public void setFwVersion(String fwVersion) {
		dirtyFields.add(Fields.fwVersion);
		this.fwVersion = fwVersion;
	}

	public void setSinks(List<AamDevSinkJson> sinks) {
		dirtyFields.add(Fields.sinks);
		this.sinks = sinks;
	}

	/**
	 * Answers from dirtyFields alone, so a property set to null still counts as set.
	 */
	@JsonIgnore
	public boolean isDirtyField(Fields field) {
		return dirtyFields.contains(field);
	}

	/**
	 * The names match the fields exactly; adding a property means adding a constant here and a
	 * setter that records it.
	 */
	public enum Fields {mac, name, productName, ipAddress, type, status, fwVersion, sinks}
}
