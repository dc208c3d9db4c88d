/*
 * Describes the volume controller resource returned by the operational API. Lombok generates the
 * accessors and Swagger annotations document the schema. The service fills instances from VOLUME
 * zones through VolumeControllersUtil.transformToJson.
 */
package com.dortedex.aam.admin.operationalapi.volumeControllers;

import static io.swagger.v3.oas.annotations.media.Schema.RequiredMode.REQUIRED;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Schema(description = "Volume controller object")
public class VolumeController {
    @Schema(description = "Unique volume controller id.", example = "156", requiredMode = REQUIRED)
    String id;

    /**
     * Entries are prefixed target id strings, in the form shown in the example.
     */
    @ArraySchema(arraySchema = @Schema(description = "The targets of this volume controller.", example = "[\"zon_1\",\"dev_15\"]"),schema = @Schema(requiredMode = REQUIRED))
    List<String> targets;

    @ArraySchema(arraySchema=@Schema(description = "Array of target content classes."),schema=@Schema(requiredMode=REQUIRED,implementation=VolumeControllerContentClass.class))
    List<VolumeControllerContentClass> contentClasses;

    @Schema(description = "Name of the volume controller.", example = "Music in kitchen", requiredMode = REQUIRED)
    String niceName;

    @Schema(description = "Controls whether this volume controller is muted or not.", requiredMode = REQUIRED)
    Boolean muted;

    /**
     * Given on the API scale with fractions. The service stores volumes as integer thousandths of
     * this scale, so 2.5 here corresponds to 2500 stored.
     */
    @Schema(description = "The current volume offset, range [-100,+100]", example = "-5.33", minimum = "-100", maximum = "100", requiredMode = REQUIRED)
    Double volumeOffset;

    /**
     * Together with maxNegativeVolumeOffset, this bounds the band in which volumeOffset may move.
     */
    @Schema(description = "The maximum allowed value of this volume controller.", example = "80", minimum = "-100", maximum = "100", requiredMode = REQUIRED)
    Integer maxPositiveVolumeOffset;

    @Schema(description = "The minimum allowed value of this volume controller.", example = "-80", minimum = "-100", maximum = "100", requiredMode = REQUIRED)
    Integer maxNegativeVolumeOffset;

    @Schema(description = "Controls whether this volume controller can be muted or not.", requiredMode = REQUIRED)
    Boolean allowMute;
}
