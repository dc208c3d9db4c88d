/*
 * Carries a list of hardware bindings and records in an EnumSet whether setHws was ever called, so
 * a reader can tell an explicitly supplied list from the empty default.
 */
package com.dortedex.aam.admin.publicapi.source;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import lombok.Getter;

@Getter
public class HwEndpointJson {
	List<MediaHwBindJson> hws = new ArrayList<>();

	//----- dirty fields
	@JsonIgnore
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(HwEndpointJson.Fields.class);
	public enum Fields {hws}

	@JsonIgnore
	public boolean isDirtyField(Fields name) {
		return dirtyFields.contains(name);
	}
	public void setHws(List<MediaHwBindJson> hws) {this.dirtyFields.add(Fields.hws); this.hws = hws;}
}
