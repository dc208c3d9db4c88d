package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Generated;

public class SourceSelectionJson {

	@Schema(example = "3", description = "ID of the source selection")
	String id;

	@Schema(example = "2", description = "ID of the source")
	String sourceId;

	@Schema(example = "15", description = "ID of the content zone")
	String contentZoneId;

	@Schema(example = "MEDIUM", description = "Priority group. Possible values: HIGH, MEDIUM, LOW")
	SourcePriorityGroup priorityGroup;

	@Schema(example = "true", description = "Flag, if the source selection is enabled. Possible values: true, false or null")
	Boolean enabled;

	@Schema(example = "true", description = "Flag, if the source selection is muted. Possible values: true, false or null")
	Boolean muted;

	@Schema(example = "true", description = "Flag, if the source selection is queueable. Possible values: true, false or null")
	Boolean queueable;

	@JsonIgnore
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

	@JsonIgnore
	public Boolean isDirtyField(Fields field) {
		return dirtyFields.contains(field);
	}

	public void setId(String id) {
		dirtyFields.add(Fields.id);
		this.id = id;
	}

	public void setSourceId(String sourceId) {
		dirtyFields.add(Fields.sourceId);
		this.sourceId = sourceId;
	}

	public void setContentZoneId(String contentZoneId) {
		dirtyFields.add(Fields.contentZoneId);
		this.contentZoneId = contentZoneId;
	}

	public void setPriorityGroup(SourcePriorityGroup priorityGroup) {
		dirtyFields.add(Fields.priorityGroup);
		this.priorityGroup = priorityGroup;
	}

	public void setEnabled(Boolean enabled) {
		dirtyFields.add(Fields.enabled);
		this.enabled = enabled;
	}

	public void setMuted(Boolean muted) {
		dirtyFields.add(Fields.muted);
		this.muted = muted;
	}

	public void setQueueable(Boolean queueable) {
		dirtyFields.add(Fields.queueable);
		this.queueable = queueable;
	}

	@Generated
	public String getId() {
		return this.id;
	}

	@Generated
	public String getSourceId() {
		return this.sourceId;
	}

	@Generated
	public String getContentZoneId() {
		return this.contentZoneId;
	}

	@Generated
	public SourcePriorityGroup getPriorityGroup() {
		return this.priorityGroup;
	}

	@Generated
	public Boolean getEnabled() {
		return this.enabled;
	}

	@Generated
	public Boolean getMuted() {
		return this.muted;
	}

	@Generated
	public Boolean getQueueable() {
		return this.queueable;
	}

	@Generated
	public EnumSet<Fields> getDirtyFields() {
		return this.dirtyFields;
	}

	public enum Fields {
		id,
		sourceId,
		contentZoneId,
		priorityGroup,
		enabled,
		muted,
		queueable;
	}
}
