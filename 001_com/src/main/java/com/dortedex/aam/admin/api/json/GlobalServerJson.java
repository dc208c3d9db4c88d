/*
 * Holds a multicast range and an address type name for JSON transfer. Each setter records its
 * field in a set, so a caller can tell a field that was sent, even as null, from one that was
 * never sent.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

@Getter
public class GlobalServerJson {

    @Schema(description = "Requested multicast range used by system. Examples: 239.0.0.0 - 239.0.0.100, 239.0.0.200 - 239.0.0.210, 239.0.0.255",
            example = "239.0.0.0-239.0.0.100")
    private String mcastRange;

    @Schema(description = "Read only. Unique name of logical address type.",
            example = "Streaming interface")
    private String addrTypeName;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);
    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    /**
     * Marks the field dirty even when the value is null or unchanged.
     */
    public void setMcastRange(String mcastRange) {
        dirtyFields.add(Fields.mcastRange);
        this.mcastRange = mcastRange;
    }

    public void setAddrTypeName(String addrTypeName) {
        dirtyFields.add(Fields.addrTypeName);
        this.addrTypeName = addrTypeName;
    }


    public enum Fields {
        mcastRange,
        addrTypeName,
        ;
    }
}
