/*
 * Partial-update body for one device, holding a custom name, an output gain and an enable flag.
 * Setters record their field in an enum set, so the reader applies only the fields present in the
 * request. It can also treat an explicit null differently from an omitted field.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.validation.annotation.OutputGain;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

/**
 * Json entity for AAM device.
 *
 */
@Getter
public class AamDevJson {

    public static enum Fields {
        name,
        outputGain,
        enable
    }

    /**
     * Ignored for JSON and filled only by the setters, and isDirtyField reads it.
     */
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @Schema(example = "Name 1",
            description = "Custom name of device. When not populated it is not changed.")
    private String name;

    /**
     * The gain is validated as optional. With the ×1000 scale, the example -100 is -0.1 of the
     * percent-like unit.
     */
    @Schema(example = "-100",
            description = "Output gain of the speaker in percent (TV volume) like units in range < -100000, 0> * 1000. "
                + "When not populated it is not changed.")
    @OutputGain(required = false)
    private Integer outputGain;

    /**
     * A boxed Boolean, so null stays possible and is distinct from false.
     */
    @Schema(example = "true",
            description = "Enable or disable device.")
    private Boolean enable;

    /**
     * @return whether the given field has been set
     */
    @JsonIgnore
    public boolean isDirtyField(final AamDevJson.Fields field) {
        return dirtyFields.contains(field);
    }

    public void setName(final String name) {
        this.dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setOutputGain(final Integer outputGain) {
        this.dirtyFields.add(Fields.outputGain);
        this.outputGain = outputGain;
    }

    public void setEnable(final Boolean enable) {
        this.dirtyFields.add(Fields.enable);
        this.enable = enable;
    }

}
