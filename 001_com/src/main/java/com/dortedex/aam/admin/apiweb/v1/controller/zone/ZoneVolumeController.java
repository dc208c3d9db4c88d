/*
 * Exposes HTTP endpoints under /webapi/v1 for reading and changing the per-category volumes of one
 * zone, and hands each request straight to ZoneVolumeService, which does the work. Reading needs
 * AAM_ZONE_READ and both writes need AAM_ZONE_WRITE. AuthorizationAspect checks these before the
 * method body runs, because its pointcut matches every @Authorize method under com.dortedex.aam.
 * The two write endpoints also carry a VOLUMES_CHANGE configuration-log marker, and both answer
 * 204 with no body on success.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.zone;

import com.dortedex.aam.admin.annotation.Authorize;
import com.dortedex.aam.admin.annotation.ConfigurationLog;
import com.dortedex.aam.admin.api.json.CategoryVolumeJson;
import com.dortedex.aam.admin.api.json.ResetVolumeJson;
import com.dortedex.aam.admin.api.json.ZoneVolumesJson;
import com.dortedex.aam.admin.service.ZoneVolumeService;

import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateEvent;
import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamConfigLogType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "Zone volumes", description =
        """
                    Zone volumes resource is used to get or modify category volumes in a physical zone.

                                         There are the following source categories:

                                         * ANY (for compatibility, should not be used)
                                         * MUSIC
                                         * ADVERTISEMENT
                                         * ANNOUNCEMENT
                                         * PAGING
            """
)
@RestController
@RequestMapping("/webapi/v1")
public class ZoneVolumeController {

    /**
     * Holds all the volume logic; every handler here is a one-line delegation to it, so changes in
     * behaviour belong in the service.
     */
    private final ZoneVolumeService volumeService;

    public ZoneVolumeController(ZoneVolumeService volumeService) {
        this.volumeService = volumeService;
    }

    /**
     * If the caller lacks AAM_ZONE_READ, AuthorizationAspect throws an AxisErrorException with
     * status 403 before listVolumes runs, so the service is never reached.
     */
    @Authorize(SecEPermission.AAM_ZONE_READ)
    @GetMapping(value = "zones/{zoneId}/volumes", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @Operation(summary = "List volumes", description = "A GET request to list volume in zone.")
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "Ok"),
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    public SingleWrapper<ZoneVolumesJson> listVolumes(@Parameter(description = "ID of zone") @PathVariable int zoneId) {
        // zoneId is bound from the path as an int, so a non-numeric segment fails binding before
        // this line runs; the service result is returned inside a SingleWrapper rather than bare.
        return new SingleWrapper<>(volumeService.listVolumes(zoneId));
    }

    /**
     * Requires AAM_ZONE_WRITE; consumes is set to application/json, so Spring rejects a request
     * with another Content-Type before this handler is chosen.
     */
    @Authorize(SecEPermission.AAM_ZONE_WRITE)
    @PutMapping(value = "zones/{zoneId}/volumes/{category}", consumes = "application/json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Operation(summary = "Update volume for category", description = "A PUT request to update volume in zone for given category.")
    @ApiResponses({
            @ApiResponse(responseCode = "204", description = "No content"),
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    @ConfigurationLog(value = DbitfEUpdateEvent.UPDATE, type = DbitfEUpdateType.AAM_ZONE, specificEventType = NetspkEAamConfigLogType.VOLUMES_CHANGE)
    public void updateVolume(@Parameter(description = "ID of zone")
                             @PathVariable int zoneId,
                             @Parameter(description = "Category of source")
                             @PathVariable NetspkEAamSourceCategory category,
                             @RequestBody CategoryVolumeJson volume) {
        // There is no return value; the status comes from @ResponseStatus(NO_CONTENT), so a
        // successful update answers 204.
        volumeService.updateVolume(zoneId, category, volume);
    }

    @Authorize(SecEPermission.AAM_ZONE_WRITE)
    @PutMapping(value = "zones/{zoneId}/volumes/{category}/reset", consumes = "application/json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Operation(summary = "Reset volume for category", description = "A PUT request to reset volume in zone for given category.")
    @ApiResponses({
            @ApiResponse(responseCode = "204", description = "No content"),
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    @ConfigurationLog(value = DbitfEUpdateEvent.UPDATE, type = DbitfEUpdateType.AAM_ZONE, specificEventType = NetspkEAamConfigLogType.VOLUMES_CHANGE)
    public void resetVolume(@Parameter(description = "ID of zone")
                            @PathVariable int zoneId,
                            @Parameter(description = "Category of source")
                            @PathVariable NetspkEAamSourceCategory category,
                            @RequestBody ResetVolumeJson resetVolumeJson) {
        // Uses the same path plus /reset, the same permission and the same log marker as
        // updateVolume, but the body is a ResetVolumeJson and the service's resetCurrentVolume is
        // called instead.
        volumeService.resetCurrentVolume(zoneId, category, resetVolumeJson);
    }
}
