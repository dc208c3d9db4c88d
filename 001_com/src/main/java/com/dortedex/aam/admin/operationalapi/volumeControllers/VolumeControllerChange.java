/*
 * Request body for a relative volume step. The service adds this offset to the controller's
 * current volume instead of replacing it, then clamps the sum to each content category's limits.
 */
package com.dortedex.aam.admin.operationalapi.volumeControllers;

import static io.swagger.v3.oas.annotations.media.Schema.RequiredMode.REQUIRED;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;

import lombok.Getter;
import lombok.Setter;

/**
 * A null volumeOffset makes offsetVolume return without any change. A step of 2.5 becomes 2500
 * thousandths.
 */
@Getter
@Setter
@Schema(description = "Volume controller change object")
public class VolumeControllerChange {

    /**
     * Validation limits the step itself to ±100. The summed result is clamped separately to each
     * category's min/max.
     */
    @Min(-100)
    @Max(100)
    @Schema(
            description = "The requested volume change, in relation to the previous value. Use negative value to lower the volume. The resulting " +
                    "value will be clamped to the range [-100,+100] or the configured max/min offset of the volume controller.",
            example = "10",
            requiredMode = REQUIRED)
    Double volumeOffset;
}
