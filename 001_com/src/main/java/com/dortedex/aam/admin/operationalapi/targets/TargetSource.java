/*
 * Describes one source available on a device target, such as a line input, by id and display name;
 * Targets carries these in its sources list.
 */
package com.dortedex.aam.admin.operationalapi.targets;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TargetSource {

    @Schema(description = "Unique device source id", example = "dev_src_15", requiredMode = Schema.RequiredMode.REQUIRED)
    String id;

    @Schema(description = "Name of device source id", example = "Line-In", requiredMode = Schema.RequiredMode.REQUIRED)
    String name;

}
