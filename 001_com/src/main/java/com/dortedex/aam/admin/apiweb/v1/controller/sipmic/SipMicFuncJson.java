/*
 * Request body for one SIP mic function slot that records which of its properties were set, so a
 * partial update can tell an omitted property from one sent as null. Each setter adds its
 * Lombok-generated Fields constant to dirtyFields before storing the value, and isDirtyField reads
 * that set back.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipmic;

import com.dortedex.aam.admin.api.json.LibraryItemJson;
import com.dortedex.aam.admin.api.json.SourcePriorityGroup;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.EnumSet;

import lombok.Getter;
import lombok.experimental.FieldNameConstants;

@Getter
@FieldNameConstants(asEnum = true)
public class SipMicFuncJson {

	private String name;
	private SipMicFuncType type;
	private Integer zoneId;
	private Integer sourceId;
	private LibraryItemJson libraryItem;
	private SourcePriorityGroup priority;
	/**
	 * The JSON name is isEnabled, while the Java property stays enabled.
	 */
	@JsonProperty("isEnabled")
	private Boolean enabled;
	/**
	 * Starts empty for each instance. Because JSON deserialization assigns through the setters, it
	 * ends up holding the properties present in the body; for example, {"zoneId": null} leaves it
	 * as {zoneId}. It is excluded from Fields, so it is not a constant itself.
	 */
	@JsonIgnore
	@FieldNameConstants.Exclude
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

	@JsonIgnore
	public boolean isDirtyField(Fields f)
	{
		return this.dirtyFields.contains(f);
	}

	public void setName(String name)
	{
		this.dirtyFields.add(Fields.name);
		this.name = name;
	}

	public void setType(SipMicFuncType type)
	{
		this.dirtyFields.add(Fields.type);
		this.type = type;
	}

	public void setZoneId(Integer zoneId)
	{
		this.dirtyFields.add(Fields.zoneId);
		this.zoneId = zoneId;
	}

	public void setSourceId(Integer sourceId)
	{
		this.dirtyFields.add(Fields.sourceId);
		this.sourceId = sourceId;
	}

	public void setLibraryItem(LibraryItemJson libraryItemJson)
	{
		this.dirtyFields.add(Fields.libraryItem);
		this.libraryItem = libraryItemJson;
	}

	public void setPriority(SourcePriorityGroup priority)
	{
		this.dirtyFields.add(Fields.priority);
		this.priority = priority;
	}

	public void setEnabled(Boolean enabled)
	{
		this.dirtyFields.add(Fields.enabled);
		this.enabled = enabled;
	}
}
