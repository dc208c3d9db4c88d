/*
 * Refers to an accessory by id. The other fields are marked read-only in the schema and describe
 * the accessory in output.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.validation.annotation.AccessoryExists;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamAccessoryState;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

/**
 * Short json entity for accessory.
 *
 */
@Getter
@Setter
public class AccessoryShortJson {

    /**
     * The existence check applies to the id alone, and the other fields are not validated.
     */
    @AccessoryExists
    @Schema(example = "5", description = "Id of accessory.")
    private Integer id;

    @Schema(example = "Lila Namo", description = "Name of accessory", accessMode = Schema.AccessMode.READ_ONLY)
    private String name;

    @Schema(example = "DETECTED", description = "Status of the accessory", accessMode = Schema.AccessMode.READ_ONLY)
    private NetspkEAamAccessoryState status;

    @Schema(description = "Serial number of the accessory", accessMode = Schema.AccessMode.READ_ONLY)
    private String serialNumber;

    @Schema(description = "Information about the host device of the accessory", accessMode = Schema.AccessMode.READ_ONLY)
    private AccessoryHostDeviceJson accessoryHostDevice;

}
