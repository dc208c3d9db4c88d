/*
 * Describes a volume control: its name, bound zones, devices and content categories, offset range
 * with current and default offsets, mute state and accessories. Each setter stores its value and
 * marks the matching constant in dirtyFields, so update handling can apply only the properties
 * present in the request. Null properties are omitted from output. Validation checks the name
 * format and the -100 to 100 bounds on min and max. Three @AssertTrue methods compare offsets only
 * when all values involved are present.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.AssertTrue;
import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.Pattern;

import java.util.EnumSet;
import java.util.List;

import lombok.Getter;

@Getter
public class VolumeControlJson {
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Schema(example = "5", description = "Id of volume control. Readonly property.", accessMode = Schema.AccessMode.READ_ONLY)
    private String id;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Pattern(regexp = "^[^\\s]+(\\s+[^\\s]+)*$")
    @Schema(example = "Room 1 controller", description = "Name of volume control")
    private String name;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Schema(description = "List of physical zones which should be bind to volume control")
    @Valid
    private List<ZoneBriefJson> zones;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @ArraySchema(schema = @Schema(description = "List of devices which should be bind to volume control"))
    @Valid
    private List<DeviceShortJson> devices;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @ArraySchema(schema = @Schema(example = "MUSIC", description = "Content types which should be adjusted by the volume control"))
    private List<NetspkEAamSourceCategory> contentTypes;
    /**
     * Accepts -100 to 100 inclusive; null skips the range check.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Min(-100)
    @Max(100)
    @Schema(example = "-20000", description = "Min volume which can be set")
    private Integer minOffset;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Min(-100)
    @Max(100)
    @Schema(example = "20000", description = "Max volume which can be set")
    private Integer maxOffset;
    /**
     * Carries no range annotation of its own; isValidCurrent checks it against min and max.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Schema(example = "20000", description = "Actual volume which is set")
    private Integer currentOffset;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Schema(example = "20000", description = "Default volume which is set upon reset to default volume action")
    private Integer defaultOffset;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Schema(example = "FALSE", description = "Flag whether the controller is muted.")
    private Boolean mute;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Schema(example = "TRUE", description = "Flag whether the mute flag can be changed.")
    private Boolean muteEnable;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Schema(description = "Assigned accessories. Can be uset also to assigna or unassign accessories.")
    private List<AccessoryShortJson> accessories;

    /**
     * Empty until a setter runs, and never cleared.
     */
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    /**
     * Passes when either bound is missing, so a request that sends only maxOffset is compared with
     * nothing. With min -10 and max 5 it passes, equal values pass, and min 10 with max 5 fails.
     */
    @AssertTrue(message = "MinOffset cannot be larger than MaxOffset")
    private boolean isValidMinMax() {
        if (minOffset != null && maxOffset != null) {
            return minOffset <= maxOffset;
        }
        return true;
    }

    /**
     * Needs all three values to compare. Min -20, max 20 and current 30 fail; a null current skips
     * the check even when the range is set.
     */
    @AssertTrue(message = "CurrentOffset cannot be larger than MaxOffset or smaller than MinOffset")
    private boolean isValidCurrent() {
        if (minOffset != null && currentOffset != null && maxOffset != null) {
            return (minOffset <= currentOffset) && (currentOffset <= maxOffset);
        }
        return true;
    }

    /**
     * Applies the same inclusive range test as isValidCurrent, but to defaultOffset.
     */
    @AssertTrue(message = "DefaultOffset cannot be larger than MaxOffset or smaller than MinOffset")
    private boolean isValidDefault() {
        if (minOffset != null && defaultOffset != null && maxOffset != null) {
            return (minOffset <= defaultOffset) && (defaultOffset <= maxOffset);
        }
        return true;
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    /**
     * Each setter marks its field even when the value is null, so an explicit null is
     * distinguishable from an omitted property.
     */
    public void setId(String id) {
        this.id = id;
        dirtyFields.add(Fields.ID);
    }

    public void setName(String name) {
        this.name = name;
        dirtyFields.add(Fields.NAME);
    }

    public void setZones(List<ZoneBriefJson> zones) {
        this.zones = zones;
        dirtyFields.add(Fields.ZONES);
    }

    public void setDevices(List<DeviceShortJson> devices) {
        this.devices = devices;
        dirtyFields.add(Fields.DEVICES);
    }

    public void setContentTypes(List<NetspkEAamSourceCategory> contentTypes) {
        this.contentTypes = contentTypes;
        dirtyFields.add(Fields.CONTENT_TYPES);
    }

    public void setMinOffset(Integer minOffset) {
        this.minOffset = minOffset;
        dirtyFields.add(Fields.MIN_OFFSET);
    }

    public void setMaxOffset(Integer maxOffset) {
        this.maxOffset = maxOffset;
        dirtyFields.add(Fields.MAX_OFFSET);
    }

    public void setCurrentOffset(Integer currentOffset) {
        this.currentOffset = currentOffset;
        dirtyFields.add(Fields.CURRENT_OFFSET);
    }

    public void setDefaultOffset(Integer defaultOffset) {
        this.defaultOffset = defaultOffset;
        dirtyFields.add(Fields.DEFAULT_OFFSET);
    }

    public void setMute(Boolean mute) {
        this.mute = mute;
        dirtyFields.add(Fields.MUTE);
    }

    public void setMuteEnable(Boolean muteEnable) {
        this.muteEnable = muteEnable;
        dirtyFields.add(Fields.MUTE_ENABLE);
    }

    public void setAccessories(List<AccessoryShortJson> accessories) {
        this.accessories = accessories;
        dirtyFields.add(Fields.ACCESSORIES);
    }

    /**
     * Unlike the other dirty-field enums in these files, these constants are in upper snake case
     * and do not equal the property names.
     */
    public enum Fields {
        ID,
        NAME,
        ZONES,
        DEVICES,
        CONTENT_TYPES,
        MIN_OFFSET,
        MAX_OFFSET,
        CURRENT_OFFSET,
        DEFAULT_OFFSET,
        MUTE,
        MUTE_ENABLE,
        ACCESSORIES,
        DEVICEGROUPS
    }
}
