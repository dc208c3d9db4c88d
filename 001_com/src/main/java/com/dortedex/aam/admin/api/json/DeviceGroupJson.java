/*
 * Bundles one physical zone's assigned sinks with that zone's ancestor path and a sink count.
 */
package com.dortedex.aam.admin.api.json;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DeviceGroupJson {

    @ArraySchema(schema = @Schema(description = "Path of the physical zone to which are devices assigned from the lowest zone to the root zone."))
    List<IndividualPathJson> path;

    @ArraySchema(schema = @Schema(description = "Sinks assigned to a physical zone"))
    List<IndividualDevicesJson> devices;

    /**
     * Stored as its own field rather than derived here from devices, so nothing makes it equal
     * devices.size().
     */
    @Schema(description = "Number of sinks assigned to a physical zone")
    Integer totalDevicesInPhysZone;
}
