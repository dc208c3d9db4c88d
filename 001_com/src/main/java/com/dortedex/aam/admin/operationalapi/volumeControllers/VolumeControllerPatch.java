/*
 * Partial update body for a volume controller. A field left null keeps its current value, because
 * the service falls back to the stored offset and mute state.
 */
package com.dortedex.aam.admin.operationalapi.volumeControllers;

import static io.swagger.v3.oas.annotations.media.Schema.RequiredMode.NOT_REQUIRED;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Schema(description = "Volume controller patch object")
public class VolumeControllerPatch {

    /**
     * A given value is multiplied by 1000, truncated, and checked against each category's limits
     * without clamping.
     */
    @Schema(description = "The current volume offset, range [-100,+100]", nullable = true, defaultValue = "null", example = "-5.33", minimum = "-100", maximum = "100", requiredMode = NOT_REQUIRED)
    Double volumeOffset;

    @Schema(description = "Mutes all audio of the content types and targets that the volume controller controls.", nullable = true, defaultValue = "null", requiredMode = NOT_REQUIRED)
    Boolean muted;
}
