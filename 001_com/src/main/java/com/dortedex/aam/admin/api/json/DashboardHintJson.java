/*
 * Plain holder of nullable Boolean hints for the dashboard. Each hint is phrased as a
 * missing-setup condition, so TRUE signals something still to configure and null means the hint
 * was not set.
 */
package com.dortedex.aam.admin.api.json;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DashboardHintJson {
    @Schema(description = "FALSE if at least one physical zone was created")
    private Boolean noPhysicalZonesCreated;

    @Schema(description = "TRUE if streaming interface is '0.0.0.0'")
    private Boolean noNetworkInterfaceSelected;

    @Schema(description = "TRUE if no device is assigned to physical zone")
    private Boolean noAssignedDevices;

    @Schema(description = "TRUE if no sources with category=MUSIC or sourceType=INPUT were created")
    private Boolean noMusicSourcesCreated;

    @Schema(description = "FALSE if at least one content zone was created")
    private Boolean noContentZoneCreated;
}
