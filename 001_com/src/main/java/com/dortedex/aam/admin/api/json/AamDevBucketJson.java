/*
 * JSON body that applies settings to a group of devices listed by MAC address. Each setter notes
 * its field in an enum set, so a partial update can skip fields the request never mentioned. Both
 * fields carry validation annotations that are checked wherever bean validation is applied.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.validation.annotation.MACAddress;
import com.dortedex.aam.admin.validation.annotation.OutputGain;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

import lombok.Getter;

/**
 * Json entity for AAM device bucket.
 *
 */
@Getter
public class AamDevBucketJson {

    public static enum Fields {
        macs,
        outputGain
    }

    /**
     * Each list element is checked by the MACAddress constraint on its own, through the type-use
     * annotation.
     */
    @Schema(example = "[ \"00:0a:95:9d:68:31\", \"00:0a:95:9d:68:32\", \"00:0a:95:9d:68:33\" ]",
            description = "MAC addresses for which to set parameter(s)")
    private List<@MACAddress String> macs;

    /**
     * Omitted from output when null, and the OutputGain check allows it to be absent. The example
     * -200 means -0.2 of the percent-like unit, since values are scaled by 1000.
     */
    @Schema(example = "-200",
            description = "Output gain of the speaker in percent (TV volume) like units in range < -100000, 0> * 1000. "
                + "When not populated it is not changed.")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @OutputGain(required = false)
    private Integer outputGain;

    /**
     * @return whether the given field has been set
     */
    @JsonIgnore
    public boolean isDirtyField(final AamDevBucketJson.Fields field) {
        return dirtyFields.contains(field);
    }

    public void setMacs(final List<String> macs) {
        this.dirtyFields.add(Fields.macs);
        this.macs = macs;
    }

    public void setOutputGain(final Integer outputGain) {
        this.dirtyFields.add(Fields.outputGain);
        this.outputGain = outputGain;
    }

    @JsonIgnore
    private EnumSet<AamDevBucketJson.Fields> dirtyFields = EnumSet.noneOf(AamDevBucketJson.Fields.class);
}
