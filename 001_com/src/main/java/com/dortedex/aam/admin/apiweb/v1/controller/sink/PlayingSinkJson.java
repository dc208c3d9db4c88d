/*
 * Mutable JSON shape for a sink while it is playing, combining sink, device and source identity
 * with volume, mute and category data. Lombok generates the getters, setters and the no-argument
 * constructor used by JSON binding.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sink;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class PlayingSinkJson {

    @Schema(description = "Id of sink")
    private Integer id;

    @Schema(description = "Name of sink (sometimes not populated, use other fields like deviceName in such case)")
    private String sinkName;

    @Schema(description = "Name of device")
    private String deviceName;

    @Schema(description = "Id of source")
    private Integer sourceId;

    @Schema(description = "Name of source")
    private String sourceName;

    @Schema(description = "Volume to be set. Value is in range [-96; 0]")
    private Integer calibrationVolume;

    /**
     * The [-96; 0] ranges stated in these schema descriptions are documentation only, because no
     * validation annotation on this type enforces them.
     */
    @Schema(description = "Final volume of playing device. It's calculated using complicated methods using volumes on zones and device. Value must is in range [-96; 0]")
    private Integer finalVolume;

    @Schema(description = "The mute setting.")
    private NetspkEAamDefaultBool muted;

    @Schema(description = "Category")
    private NetspkEAamSourceCategory category;

    @Schema(description = "Type of source. SourceType musn't be modified")
    private NetspkEAamSourceType sourceType;

}
