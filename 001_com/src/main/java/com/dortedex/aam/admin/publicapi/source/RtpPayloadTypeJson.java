/*
 * Describes an RTP payload type entry: its id, payload type number, codec setting, bit rate and
 * sample format. Each setter records its field in dirtyFields before assigning, and isDirtyField
 * answers per field. Partial input can therefore be told apart from fields explicitly set to null.
 */
package com.dortedex.aam.admin.publicapi.source;

import com.dortedex.aam.admin.apiweb.v1.controller.source.AudioCodecEnum;
import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.MediaESampleFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

@Getter
public class RtpPayloadTypeJson {
	@Schema(example = "3", description = "Unique identifier of payload type")
	private String id;
	/**
	 * A boxed Integer, so an unset value stays null rather than 0, and isDirtyField still
	 * separates that from an explicit null.
	 */
	@Schema(example = "125", description = "Payload types, prefered range is <96, 127> but in fact <1-127> is possible")
	private Integer payloadType;
	@Schema(description = "Type of codec including channels and sample rate")
	private AudioCodecEnum codecSetting;
	@Schema(example = "123", description = "Integer value in [bps]. Must be validated against selected codec")
	private Integer bitRate;
	@Schema(example = "S24", description = "Format")
	private MediaESampleFormat sampleFormat;

	//----- dirty fields
	@JsonIgnore
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);
	/**
	 * The enum constants match the property names one for one; the EnumSet keeps them in
	 * declaration order and holds each at most once.
	 */
	public enum Fields {id, payloadType, codecSetting, bitRate, sampleFormat}

	@JsonIgnore
	public boolean isDirtyField(Fields name) {
		return dirtyFields.contains(name);
	}
	public void setId(String id) {this.dirtyFields.add(Fields.id); this.id = id;}
	public void setPayloadType(Integer payloadType) {this.dirtyFields.add(Fields.payloadType); this.payloadType = payloadType;}
	public void setCodecSetting(AudioCodecEnum codecSetting) {this.dirtyFields.add(Fields.codecSetting); this.codecSetting = codecSetting;}
	public void setBitRate(Integer bitRate) {this.dirtyFields.add(Fields.bitRate); this.bitRate = bitRate;}
	public void setSampleFormat(MediaESampleFormat sampleFormat) {this.dirtyFields.add(Fields.sampleFormat); this.sampleFormat = sampleFormat;}
}
