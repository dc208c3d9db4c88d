/*
 * Holds the MAC addresses of devices for a request body and records whether the list was actually
 * set. Jackson fills the list through setMacs, which marks it dirty, so isDirtyField tells a list
 * sent as null apart from one left out.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.validation.annotation.MACAddress;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

import lombok.Getter;

public class AssignedDevicesJson {

    @Schema(example = "[ \"00:0a:95:9d:68:31\", \"00:0a:95:9d:68:32\", \"00:0a:95:9d:68:33\" ]",
            description = "MAC addresses of the devices")
    @Getter
    private List<@MACAddress String> macs;

    /**
     * Starts empty and gains only Fields.macs, through setMacs. It is ignored by JSON so it never
     * appears in the payload.
     */
    @JsonIgnore
    @Getter
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }
    
    /**
     * Marks the field dirty before storing, even for null or an empty list.
     */
    public void setMacs(List<String> macs) {
        dirtyFields.add(Fields.macs);
        this.macs = macs;
    }

    public enum Fields {
        macs
    }
}
