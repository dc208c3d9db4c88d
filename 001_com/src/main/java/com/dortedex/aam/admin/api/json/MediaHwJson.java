/*
 * Describes a media hardware item together with its node, using the same dirty-field scheme: each
 * setter adds its Fields constant before assigning. This lets isDirtyField tell a property the
 * client sent, even as null, from one it left out.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

@Getter
public class MediaHwJson {

    @Schema(description = "Id of media hw")
    private Integer id;
    @Schema(description = "Name of media hw")
    private Integer nodeId;
    @Schema(description = "Id of node")
    private String name;
    @Schema(description = "Name of node")
    private String nodeName;

    /**
     * Final, so the tracked set lasts as long as the object; nothing here clears it, so a reused
     * instance keeps reporting earlier sets.
     */
    @JsonIgnore
    private final EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    public enum Fields {
        id, nodeId, name, nodeName
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setId(Integer id) {
        dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setNodeId(Integer nodeId) {
        dirtyFields.add(Fields.nodeId);
        this.nodeId = nodeId;
    }

    public void setName(String name) {
        dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setNodeName(String nodeName) {
        dirtyFields.add(Fields.nodeName);
        this.nodeName = nodeName;
    }
}
