/*
 * Describes the device hosting an accessory by its name, MAC address and IP address, as plain
 * strings with Lombok accessors and no validation.
 */
package com.dortedex.aam.admin.api.json;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

/**
 * Json entity for the host device of an accessory.
 *
 */
@Getter
@Setter
public class AccessoryHostDeviceJson {

    @Schema(example = "AXIS C8110", description = "Name of accessory device")
    private String name;

    @Schema(example = "B8A44F327A1D", description = "MAc address of accessory device")
    private String mac;

    @Schema(example = "10.0.21.101", description = "IP address of accessory device")
    private String ipAddress;
}
