/*
 * Describes one device for the web API, keyed by its MAC address, with its name, product, network
 * address, type, status, firmware, child sinks, enablement, multicast result, capabilities,
 * display profile and power status. It extends DirtyFieldJson, and Lombok generates accessors plus
 * a Fields class whose constants hold these field names as strings.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.api.json.visualprofile.DeviceDisplayProfileJson;
import com.dortedex.aam.admin.enums.DeviceCapability;
import com.fasterxml.jackson.annotation.JsonInclude;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPowerStatus;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.FieldNameConstants;

@FieldNameConstants
@Getter
@Setter
public class DeviceJson extends DirtyFieldJson {

    @Schema(description = "MAC address. Unique ID of device (we can’t use DB ID because it comes from 2 tables but the mac is unique and it’s pairing key between the tables)", example = "00:0a:95:9d:68:05")
    private String mac;

    @Schema(description = "Custom name of device", example = "Name5")
    private String name;

    @Schema(description = "Name of device", example = "Name of the product")
    private String productName;

    @Schema(description = "IP address", example = "1.2.3.5")
    private String ipAddress;

    @Schema(description = "Type. Possible values: C1004_E, C2005, C3003_E, C8033, C8210", example = "C2005")
    private NetspkEAamDevType type;

    @Schema(description = "Read only status. Possible values: UNMANAGED, OFFLINE, NO_LICENCE, FACTORY_DEFAULTS, UNAUTHORIZED, SYNCHRONIZED, STREAMING, MANAGED. To switch from/to UNMANAGED status please use the '/webapi/v1/assignedDevices' endpoint. Note: MANAGED means all types except UNMANAGED", example = "STREAMING")
    private NetspkEAamStatus status;

    @Schema(description = "Firmware version", example = "1.2.33")
    private String fwVersion;

    /**
     * Omitted from the JSON when null, which the schema ties to UNMANAGED devices, so clients
     * should read a missing sinks key as no children rather than expect an empty list.
     */
    @Schema(description = "Children under device. It’s null for UNMANAGED devices.")
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private List<AamDevSinkJson> sinks;

    @Schema(description = "Returns whether device is enabled.", example = "true")
    private Boolean enabled;

    @Schema(description = "True if there is multicast error with the device.", example = "false")
    private Boolean multicastSuccess;

    @Schema(description = "List of device capabilities.", implementation = DeviceCapability.class)
    private List<DeviceCapability> capabilities;

    /**
     * Also left out of the output when null; the schema limits it to display-capable models, so
     * other devices carry no displayProfile key.
     */
    @Schema(description = "Display configuration. Only for C1710 and C1720")
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private DeviceDisplayProfileJson displayProfile;

    /**
     * Read-only in the schema and dropped from output when null, so a device without a known power
     * status carries no powerStatus key.
     */
    @Schema(description = "Power status", accessMode = Schema.AccessMode.READ_ONLY)
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private NetspkEAamPowerStatus powerStatus;

}
