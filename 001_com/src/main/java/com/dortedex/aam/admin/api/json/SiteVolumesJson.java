package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.Map;

import lombok.Generated;

public class SiteVolumesJson {

	@Schema(example = "1", description = "ID of site")
	private Integer siteId;

	@Schema(description = "Volumes for the source categories")
	private Map<NetspkEAamSourceCategory, CategoryVolumeShortJson> volumes;

	@JsonIgnore
	private final EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

	@JsonIgnore
	public boolean isDirtyField(Fields field) {
		return dirtyFields.contains(field);
	}

	public void setSiteId(Integer siteId) {
		dirtyFields.add(Fields.siteId);
		this.siteId = siteId;
	}

	public void setVolumes(Map<NetspkEAamSourceCategory, CategoryVolumeShortJson> volumes) {
		dirtyFields.add(Fields.volumes);
		this.volumes = volumes;
	}

	@Generated
	public Integer getSiteId() {
		return this.siteId;
	}

	@Generated
	public Map<NetspkEAamSourceCategory, CategoryVolumeShortJson> getVolumes() {
		return this.volumes;
	}

	@Generated
	public EnumSet<Fields> getDirtyFields() {
		return this.dirtyFields;
	}

	public enum Fields {
		siteId, volumes;
	}
}
