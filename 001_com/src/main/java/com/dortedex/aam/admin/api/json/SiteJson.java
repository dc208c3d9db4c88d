package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Generated;

public class SiteJson {

	@Schema(example = "1", description = "ID of site")
	private Integer id;

	@Schema(example = "Name1", description = "Name of site (optional)")
	private String name;

	@Schema(example = "TRUE", description = "Returns whether site is muted, possible values: DEFAULT, FALSE, TRUE")
	private NetspkEAamDefaultBool muted;

	@Schema(example = "TRUE", description = "Returns whether site is enabled, possible values: DEFAULT, FALSE, TRUE")
	private NetspkEAamDefaultBool enabled;

	@JsonIgnore
	private final EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

	@JsonIgnore
	public boolean isDirtyField(Fields field) {
		return dirtyFields.contains(field);
	}

	public void setId(Integer id) {
		dirtyFields.add(Fields.id);
		this.id = id;
	}

	public void setName(String name) {
		dirtyFields.add(Fields.name);
		this.name = name;
	}

	public void setMuted(NetspkEAamDefaultBool muted) {
		dirtyFields.add(Fields.muted);
		this.muted = muted;
	}

	public void setEnabled(NetspkEAamDefaultBool enabled) {
		dirtyFields.add(Fields.enabled);
		this.enabled = enabled;
	}

	@Generated
	public Integer getId() {
		return this.id;
	}

	@Generated
	public String getName() {
		return this.name;
	}

	@Generated
	public NetspkEAamDefaultBool getMuted() {
		return this.muted;
	}

	@Generated
	public NetspkEAamDefaultBool getEnabled() {
		return this.enabled;
	}

	@Generated
	public EnumSet<Fields> getDirtyFields() {
		return this.dirtyFields;
	}

	public enum Fields {
		id, name, muted, enabled;
	}
}
