/*
 * Full JSON view of an accessory. It combines the accessory's own id, name, type, state, serial
 * number and enabled flag with short views of its volume control, destination zone and host
 * device. Unlike the device bodies, it uses plain Lombok setters with no dirty-field tracking.
 */
package com.dortedex.aam.admin.api.json;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamAccessoryState;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamAccessoryType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

/**
 * Json entity for accessory.
 *
 */
@Getter
@Setter
public class AccessoryJson {

    @Schema(example = "5", description = "Id of accessory.")
    private Integer id;

    @Schema(example = "Lila Namo", description = "Name of accessory")
    private String name;

    @Schema(example = "LILA_NAMO", description = "Type of the accessory")
    private NetspkEAamAccessoryType type;

    @Schema(example = "DETECTED", description = "Status of the accessory")
    private NetspkEAamAccessoryState status;

    @Schema(description = "Serial number of the accessory")
    private String serialNumber;

    @Schema(description = "Assigned volume control")
    private VolumeControlShortJson volumeControl;

    @Schema(description = "Assigned destination")
    private ZoneShortJson destination;

    /**
     * A primitive, so a request that omits it deserializes as false.
     */
    @Schema(example = "true", description = "Accessory enabled/disabled")
    private boolean enabled;

    /**
     * Marked read-only for the API schema only, and the setter still exists for code that fills
     * it.
     */
    @Schema(description = "Information about the host device of the accessory", accessMode = Schema.AccessMode.READ_ONLY)
    private AccessoryHostDeviceJson accessoryHostDevice;

}
