/*
 * Holds what a sink is currently receiving: the stream name, the multicast IP address and port,
 * and the gain. Each setter marks its field in an enum set that isDirtyField consults. A caller
 * can then tell a field left out, such as a name that could not be detected, from one that was
 * set.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

/**
 * Json entity for AAM device sink stat.
 *
 */
@Getter
public class AamDevSinkStatJson {

    public static enum Fields {
        name,
        ipAddress,
        port,
        gain
    }

    @Schema(example = "Stream 1",
            description = "Name of device sink. It’s optional because there are cases when concrete playing source can’t be detected.")
    private String name;

    @Schema(example = "1.2.3.4",
            description = "Multicast IP address the sink is listening on")
    private String ipAddress;

    /**
     * A boxed Integer, so an unknown port can stay null, and no range check is applied here.
     */
    @Schema(example = "2233",
            description = "Multicast port the sink is listening on")
    private Integer port;

    /**
     * A plain integer with no validation annotation, unlike outputGain in the bucket and device
     * bodies.
     */
    @Schema(example = "-1000",
            description = "Gain")
    private Integer gain;

    /**
     * @return whether the given field has been set
     */
    @JsonIgnore
    public boolean isDirtyField(final AamDevSinkStatJson.Fields field) {
        return dirtyFields.contains(field);
    }

    public void setName(final String name) {
        this.dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setIpAddress(final String ipAddress) {
        this.dirtyFields.add(Fields.ipAddress);
        this.ipAddress = ipAddress;
    }

    public void setPort(final Integer port) {
        this.dirtyFields.add(Fields.port);
        this.port = port;
    }

    public void setGain(final Integer gain) {
        this.dirtyFields.add(Fields.gain);
        this.gain = gain;
    }

    @JsonIgnore
    private EnumSet<AamDevSinkStatJson.Fields> dirtyFields = EnumSet.noneOf(AamDevSinkStatJson.Fields.class);

}
