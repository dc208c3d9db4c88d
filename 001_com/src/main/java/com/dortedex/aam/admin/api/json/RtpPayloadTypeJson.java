/*
 * Describes one RTP payload type mapping: a payload number bound to a codec setting, a bit rate
 * and a sample format. All fields are boxed or enum types, so null means unset. Each setter also
 * adds its Fields constant to dirtyFields, so callers can tell a property sent as null from one
 * never sent.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.apiweb.v1.controller.source.AudioCodecEnum;
import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.MediaESampleFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
public class RtpPayloadTypeJson {
    @Schema(example = "3", description = "Unique identifier of payload type")
    @Getter
    private Integer id;

    /**
     * The range is only documented in the schema; nothing in this class checks it, and any
     * Integer, including null, is stored as given.
     */
    @Schema(example = "125", description = "Payload types, prefered range is <96, 127> but in fact <1-127> is possible")
    @Getter
    private Integer payloadType;

    @Schema(description = "Type of codec including channels and sample rate")
    @Getter
    private AudioCodecEnum codecSetting;

    /**
     * Stored unchecked like payloadType; no comparison with codecSetting happens in this class.
     */
    @Schema(example = "123", description = "Integer value in [bps]. Must be validated against selected codec")
    @Getter
    private Integer bitRate;

    @Schema(example = "S24", description = "Format")
    @Getter
    private MediaESampleFormat sampleFormat;

    @JsonIgnore
    @Getter
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields fieldName) {
        return dirtyFields.contains(fieldName);
    }

    public enum Fields {
        id,
        payloadType,
        codecSetting,
        bitRate,
        sampleFormat
    }

    /**
     * Marks id dirty even for null, so setId(null) can be told apart from never calling it.
     */
    public void setId(Integer id) {
        dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setPayloadType(Integer payloadType) {
        dirtyFields.add(Fields.payloadType);
        this.payloadType = payloadType;
    }

    public void setCodecSetting(AudioCodecEnum codecSetting) {
        dirtyFields.add(Fields.codecSetting);
        this.codecSetting = codecSetting;
    }

    public void setBitRate(Integer bitRate) {
        dirtyFields.add(Fields.bitRate);
        this.bitRate = bitRate;
    }

    public void setSampleFormat(MediaESampleFormat sampleFormat) {
        dirtyFields.add(Fields.sampleFormat);
        this.sampleFormat = sampleFormat;
    }
}
