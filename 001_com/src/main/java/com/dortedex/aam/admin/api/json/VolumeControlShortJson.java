/*
 * Refers to a volume control by ID. The id is validated with @ZoneExists restricted to the VOLUME
 * zone type, so only zones of that type are accepted. name is documented as read-only and takes no
 * part in the check.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.validation.annotation.ZoneExists;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class VolumeControlShortJson {
    @Schema(example = "5", description = "Id of volume control")
    @ZoneExists(types = NetspkEAamZoneType.VOLUME)
    private Integer id;
    @Schema(example = "Room 1 controller", description = "Name of volume control", accessMode = Schema.AccessMode.READ_ONLY)
    private String name;
}
