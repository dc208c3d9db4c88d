/*
 * Holds the network management setting for the TCP port used by device connections, with
 * setter-based dirty tracking.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

@Getter
public class NetManagementJson {
    @Schema(example = "4325", description = "TCP server port for AXIS device connection.")
    int speakerPort;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    public enum Fields {
        speakerPort
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    /**
     * The port is a primitive int, so an omitted value reads as 0; isDirtyField(speakerPort) is
     * the only way to tell that from an explicit 0.
     */
    public void setSpeakerPort(int speakerPort) {
        dirtyFields.add(Fields.speakerPort);
        this.speakerPort = speakerPort;
    }
}
