/*
 * Describes one output sink of a device as JSON: its ids and names, its gain in two unit forms,
 * the stream it is playing, its zone membership and its test-tone state. Every setter adds its
 * field to an enum set. Code building or reading the object can then ask isDirtyField which
 * properties were assigned, even when the value given was null or false.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

import lombok.Getter;

/**
 * Json entity for AAM device sink.
 *
 */
@Getter
public class AamDevSinkJson {

    /**
     * One constant per data field. A new field needs a constant here and a setter that adds it, or
     * isDirtyField will report it as unset.
     */
    public static enum Fields {
        id,
        name,
        outputGain,
        outputGainDB,
        stream,
        inZone,
        zones,
        testToneIsPlaying,
        deviceName
    }

    @Schema(example = "123",
            description = "Id of device sink")
    private Integer id;

    @Schema(example = "AXIS C1004-E (ACCC8F01329A)",
            description = "Name of device")
    private String deviceName;

    @Schema(example = "Sink 123",
            description = "Name of device sink. It is obtained by site API request.")
    private String name;

    /**
     * The same gain as outputGainDB in different units. The two are set independently, so nothing
     * here keeps them consistent.
     */
    @Schema(example = "-500",
            description = "Output gain of the speaker in percent (TV volume) like units * 1000")
    private Integer outputGain;

    @Schema(example = "-500",
            description = "Output gain of the speaker in [dB] units")
    private Integer outputGainDB;

    /**
     * Nested stream details, serialized as an object, whose dirty tracking is separate from this
     * one.
     */
    private AamDevSinkStatJson stream;

    /**
     * A primitive, so it reads false when never set, and isDirtyField(Fields.inZone) is the only
     * way to tell the two apart.
     */
    @Schema(example = "false",
            description = "Read only value whether sink has assigned a zone. "
                + "It’s possible to filter out devices without zones but when more sinks present in a device this "
                + "provide ability to distinguish which concrete sink hasn’t zone.")
    private boolean inZone;

    /**
     * Left out of the JSON when null, so in output an unset list differs from an empty one.
     */
    @Schema(description = "Assigned zones")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<ZoneShortJson> zones;

    /**
     * A primitive like inZone. Lombok names its getter isTestToneIsPlaying, which Jackson maps
     * back to the property testToneIsPlaying.
     */
    private boolean testToneIsPlaying;

    /**
     * @return whether the given field has been set
     */
    @JsonIgnore
    public boolean isDirtyField(final Fields field) {
        return dirtyFields.contains(field);
    }

    public void setId(final Integer id) {
        this.dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setName(final String name) {
        this.dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setOutputGain(final Integer outputGain) {
        this.dirtyFields.add(Fields.outputGain);
        this.outputGain = outputGain;
    }

    public void setStream(final AamDevSinkStatJson stream) {
        this.dirtyFields.add(Fields.stream);
        this.stream = stream;
    }

    public void setInZone(final boolean inZone) {
        this.dirtyFields.add(Fields.inZone);
        this.inZone = inZone;
    }

    public void setZones(final List<ZoneShortJson> zones) {
        this.dirtyFields.add(Fields.zones);
        this.zones = zones;
    }

    public void setTestToneIsPlaying(final boolean testToneIsPlaying) {
        this.dirtyFields.add(Fields.testToneIsPlaying);
        this.testToneIsPlaying = testToneIsPlaying;
    }

    public void setOutputGainDB(final Integer outputGainDB) {
        this.dirtyFields.add(Fields.outputGainDB);
        this.outputGainDB = outputGainDB;
    }

    public void setDeviceName(final String deviceName) {
        this.dirtyFields.add(Fields.deviceName);
        this.deviceName = deviceName;
    }

    @JsonIgnore
    private EnumSet<AamDevSinkJson.Fields> dirtyFields = EnumSet.noneOf(AamDevSinkJson.Fields.class);
}
