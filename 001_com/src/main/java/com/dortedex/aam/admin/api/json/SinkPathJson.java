/*
 * Describes a sink on a device, with the device MAC and name and a path given as a list of zones.
 * Like the other request classes, it tracks which properties were set in dirtyFields.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class SinkPathJson {
    int sinkId;
    String deviceMac;
    String deviceName;
    List<ZoneShortJson> path;

    /**
     * Left out of equals and hashCode, so two instances with equal values compare equal no matter
     * which setters were called on each.
     */
    @JsonIgnore
    @Getter
    @EqualsAndHashCode.Exclude
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields fieldName) {
        return dirtyFields.contains(fieldName);
    }

    public enum Fields {
        sinkId, deviceMac, deviceName, path
    }

    /**
     * sinkId is a primitive int that holds 0 until set, so only dirtyFields shows whether 0 was
     * sent.
     */
    public void setSinkId(int sinkId) {
        dirtyFields.add(Fields.sinkId);
        this.sinkId = sinkId;
    }

    public void setDeviceMac(String deviceMac) {
        dirtyFields.add(Fields.deviceMac);
        this.deviceMac = deviceMac;
    }

    public void setDeviceName(String deviceName) {
        dirtyFields.add(Fields.deviceName);
        this.deviceName = deviceName;
    }

    public void setPath(List<ZoneShortJson> path) {
        dirtyFields.add(Fields.path);
        this.path = path;
    }
}
