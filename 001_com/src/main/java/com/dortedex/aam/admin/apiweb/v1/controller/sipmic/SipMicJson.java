/*
 * Full representation of a SIP mic device, with identity, status, address and twelve function
 * slots, used as the getSipMic result and as the PUT and merge-patch body. Like SipMicFuncJson it
 * tracks which properties were set: every setter marks its Fields constant in dirtyFields. Through
 * isDirtyField, code can then check whether, say, func3 was sent at all or was sent as null.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipmic;

import com.dortedex.aam.admin.validation.annotation.SipMicFuncZoneExists;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;

import lombok.Getter;
import lombok.experimental.FieldNameConstants;

@Getter
@FieldNameConstants(asEnum = true)
public class SipMicJson {

	private String mac;
	private String name;
	private RegisteredEnum status;
	private String ipAddress;
	/**
	 * Bean validation evaluates each slot's SipMicFuncZoneExists whenever the object is validated,
	 * as on the PUT route with Valid; the merge-patch route does not request it.
	 */
	@SipMicFuncZoneExists
	private SipMicFuncJson func1;
	@SipMicFuncZoneExists
	private SipMicFuncJson func2;
	@SipMicFuncZoneExists
	private SipMicFuncJson func3;
	@SipMicFuncZoneExists
	private SipMicFuncJson func4;
	@SipMicFuncZoneExists
	private SipMicFuncJson func5;
	@SipMicFuncZoneExists
	private SipMicFuncJson func6;
	@SipMicFuncZoneExists
	private SipMicFuncJson func7;
	@SipMicFuncZoneExists
	private SipMicFuncJson func8;
	@SipMicFuncZoneExists
	private SipMicFuncJson func9;
	@SipMicFuncZoneExists
	private SipMicFuncJson func10;
	@SipMicFuncZoneExists
	private SipMicFuncJson func11;
	@SipMicFuncZoneExists
	private SipMicFuncJson func12;
	/**
	 * Holds the Fields constants for properties assigned through setters. For a body
	 * {"name":"x","func2":null} it ends as {name, func2}, while func1 and the other slots stay
	 * unmarked.
	 */
	@JsonIgnore
	@FieldNameConstants.Exclude
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

	@JsonIgnore
	public boolean isDirtyField(Fields f)
	{
		return this.dirtyFields.contains(f);
	}

	public void setMac(String mac)
	{
		this.dirtyFields.add(Fields.mac);
		this.mac = mac;
	}

	public void setName(String name)
	{
		this.dirtyFields.add(Fields.name);
		this.name = name;
	}

	public void setStatus(RegisteredEnum status)
	{
		this.dirtyFields.add(Fields.status);
		this.status = status;
	}

	public void setIpAddress(String ipAddress)
	{
		this.dirtyFields.add(Fields.ipAddress);
		this.ipAddress = ipAddress;
	}

	/**
	 * Each slot setter stores the given reference as is and marks only the slot, not the
	 * properties inside it; those are tracked by the slot's own dirtyFields.
	 */
	public void setFunc1(SipMicFuncJson func1)
	{
		this.dirtyFields.add(Fields.func1);
		this.func1 = func1;
	}

	public void setFunc2(SipMicFuncJson func2)
	{
		this.dirtyFields.add(Fields.func2);
		this.func2 = func2;
	}

	public void setFunc3(SipMicFuncJson func3)
	{
		this.dirtyFields.add(Fields.func3);
		this.func3 = func3;
	}

	public void setFunc4(SipMicFuncJson func4)
	{
		this.dirtyFields.add(Fields.func4);
		this.func4 = func4;
	}

	public void setFunc5(SipMicFuncJson func5)
	{
		this.dirtyFields.add(Fields.func5);
		this.func5 = func5;
	}

	public void setFunc6(SipMicFuncJson func6)
	{
		this.dirtyFields.add(Fields.func6);
		this.func6 = func6;
	}

	public void setFunc7(SipMicFuncJson func7)
	{
		this.dirtyFields.add(Fields.func7);
		this.func7 = func7;
	}

	public void setFunc8(SipMicFuncJson func8)
	{
		this.dirtyFields.add(Fields.func8);
		this.func8 = func8;
	}

	public void setFunc9(SipMicFuncJson func9)
	{
		this.dirtyFields.add(Fields.func9);
		this.func9 = func9;
	}

	public void setFunc10(SipMicFuncJson func10)
	{
		this.dirtyFields.add(Fields.func10);
		this.func10 = func10;
	}

	public void setFunc11(SipMicFuncJson func11)
	{
		this.dirtyFields.add(Fields.func11);
		this.func11 = func11;
	}

	public void setFunc12(SipMicFuncJson func12)
	{
		this.dirtyFields.add(Fields.func12);
		this.func12 = func12;
	}
}
