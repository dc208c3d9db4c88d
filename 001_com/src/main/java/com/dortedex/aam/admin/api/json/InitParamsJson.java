/*
 * Carries counts of devices, sources and zones, and each setter records its field in dirtyFields
 * so a caller can see which counts were assigned.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;

import lombok.Getter;

@Getter
public class InitParamsJson {

    /**
     * Primitive ints default to 0, so a 0 from a getter does not show whether the value was sent;
     * isDirtyField answers that.
     */
    private int devCount;
    private int sourceCount;
    private int zoneCount;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);
    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setDevCount(int devCount) {
        dirtyFields.add(Fields.devCount);
        this.devCount = devCount;
    }

    public void setSourceCount(int sourceCount) {
        dirtyFields.add(Fields.sourceCount);
        this.sourceCount = sourceCount;
    }

    public void setZoneCount(int zoneCount) {
        dirtyFields.add(Fields.zoneCount);
        this.zoneCount = zoneCount;
    }

    public enum Fields {
        devCount,
        sourceCount,
        zoneCount,
        ;
    }
}
