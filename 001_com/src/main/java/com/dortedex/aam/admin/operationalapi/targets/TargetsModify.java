/*
 * Request body for switching a target on or off; it carries only the enabled flag, with the same
 * meaning as the enabled field in Targets.
 */
package com.dortedex.aam.admin.operationalapi.targets;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Schema(description = "Object for enabling/disabling targets")
public class TargetsModify {

    @Schema(description = "Indicates if a target should play audio. For a destination, all mapped sources will be stopped," +
            " but other audio can still play in the destination's targets.", requiredMode = Schema.RequiredMode.REQUIRED)
    boolean enabled;

}
