/*
 * Binds a piece of media hardware to a node in a request or response body, and records every
 * property set through its setters so a partial update can apply only the properties the client
 * sent. Each setter first adds its Fields constant to dirtyFields and then stores the value, and
 * isDirtyField reads that set back.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

@Getter
public class MediaHwBindJson {
    @Schema(example = "23", description = "Media hardware id")
    private Integer mediaHwId;

    @Schema(example = "1", description = "Node id on which the hardware is present")
    private Integer nodeId;

    @Schema(example = "Loudspeaker", description = "Media hardware name")
    private String mediaHwName;

    @Schema(example = "Main node", description = "Node name on which the hardware is present")
    private String nodeName;

    /**
     * A property is marked even when the value set is null, so {"nodeId": null} gives
     * isDirtyField(nodeId) true with a null value, while {} leaves it false.
     */
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    public enum Fields {
        mediaHwId, nodeId, mediaHwName, nodeName
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setMediaHwId(Integer mediaHwId) {
        dirtyFields.add(Fields.mediaHwId);
        this.mediaHwId = mediaHwId;
    }

    public void setNodeId(Integer nodeId) {
        dirtyFields.add(Fields.nodeId);
        this.nodeId = nodeId;
    }

    public void setMediaHwName(String mediaHwName) {
        dirtyFields.add(Fields.mediaHwName);
        this.mediaHwName = mediaHwName;
    }

    public void setNodeName(String nodeName) {
        dirtyFields.add(Fields.nodeName);
        this.nodeName = nodeName;
    }

}
