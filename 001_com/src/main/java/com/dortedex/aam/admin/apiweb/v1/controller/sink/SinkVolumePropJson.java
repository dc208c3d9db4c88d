/*
 * Request body for changing a sink's calibration volume and mute state. Both fields may be null,
 * and when validation runs @Range rejects a non-null volume below -96 or above 0.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sink;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.validator.constraints.Range;

@Getter
@Setter
@NoArgsConstructor
public class SinkVolumePropJson {

    @Schema(description = "Calibration volume for given sink (device). Value is in range [-96; 0]. Optional")
    @Range(min = -96, max = 0)
    private Integer volume;

    @Schema(description = "Mute or unmute field. Optional")
    private NetspkEAamDefaultBool muted;

}
