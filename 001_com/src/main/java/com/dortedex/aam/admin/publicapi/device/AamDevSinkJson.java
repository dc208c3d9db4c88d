/*
 * JSON form of one sink of a device, with Lombok getters and hand-written setters that record each
 * set property in dirtyFields. Jackson populates objects through these setters, so isDirtyField
 * tells a property that appeared in the input, even as null, apart from one that was left out.
 * This way only the supplied values can be applied.
 */
package com.dortedex.aam.admin.publicapi.device;

import com.dortedex.aam.admin.api.json.AamDevSinkStatJson;
import com.dortedex.aam.admin.api.json.ZoneShortJson;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

import lombok.Getter;

@Getter
public class AamDevSinkJson {

	@Schema(example = "123", description = "Id of device sink")
	private String id;

	@Schema(example = "Sink 123", description = "Name of device sink. It is obtained by site API request.")
	private String name;

	/**
	 * Per the schema, the range is -9500..0 scaled by 1000. It is an Integer, so an absent value
	 * stays null rather than 0.
	 */
	@Schema(example = "-500", description = "Output gain of the speaker in percent (TV volume) like units in range < -9500, 0> * 1000.")
	private Integer outputGain;

	private AamDevSinkStatJson stream;

	/**
	 * Primitive, so it reads false until setInZone runs; only the dirty set, not the value, shows
	 * whether it was given.
	 */
	@Schema(example = "false", description = "Read only value whether sink has assigned a zone. " +
			"It\u2019s possible to filter out devices without zones but when more sinks present in a device this provide ability to distinguish which concrete sink hasn\u2019t zone.")
	private boolean inZone;

	@Schema(description = "Assigned zones")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private List<ZoneShortJson> zones;

	/**
	 * Starts empty for each instance and only grows, since nothing in this class clears it.
	 */
	@JsonIgnore
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

	@JsonIgnore
	public boolean isDirtyField(Fields field) {
		return dirtyFields.contains(field);
	}

	public void setId(String id) {
		this.dirtyFields.add(Fields.id);
		this.id = id;
	}

	public void setName(String name) {
		this.dirtyFields.add(Fields.name);
		this.name = name;
	}

	public void setOutputGain(Integer outputGain) {
		this.dirtyFields.add(Fields.outputGain);
		this.outputGain = outputGain;
	}

	public void setStream(AamDevSinkStatJson stream) {
		this.dirtyFields.add(Fields.stream);
		this.stream = stream;
	}

	public void setInZone(boolean inZone) {
		this.dirtyFields.add(Fields.inZone);
		this.inZone = inZone;
	}

	public void setZones(List<ZoneShortJson> zones) {
		this.dirtyFields.add(Fields.zones);
		this.zones = zones;
	}

	/**
	 * The constant names mirror the field names, so a new property needs its own constant and a
	 * setter that records it.
	 */
	public enum Fields {id, name, outputGain, stream, inZone, zones}
}
