/*
 * Serves volume controllers over REST under /api/v1.1/volumeControllers with two reads (list all,
 * get one) and three writes (a patch, a relative volume offset and a mute toggle). Each handler is
 * a one-line pass-through to VolumeControllerService, which does all lookups, checks and state
 * changes. This class adds only routing, parameter binding, the permission annotation and, on the
 * writes, the configuration-log annotation. It keeps no state, and the endpoints need no call
 * order. The 404 and 422 outcomes in the @ApiResponses blocks only document the API; nothing in
 * this class produces them.
 */
package com.dortedex.aam.admin.operationalapi.volumeControllers;

import com.dortedex.aam.admin.annotation.Authorize;
import com.dortedex.aam.admin.annotation.ConfigurationLog;

import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateEvent;
import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamConfigLogType;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The explicit bean name replaces the default name Spring would derive from the class, so any
 * lookup of this bean by name must use this exact string.
 */
@RestController("VolumeControllersControllerApi")
@RequestMapping("/api/v1.1/volumeControllers")
@RequiredArgsConstructor
@Tag(name = "Volume controllers", description = "A volume controller offsets the volume of a set of content classes " +
        "in whole or parts of the audio site. The volume controllers are typically created during installation and " +
        "setup, these endpoints are used to interact with already created volume controllers.")
public class VolumeControllersController {

    private final VolumeControllerService volumeControllerService;

    /**
     * All five endpoints carry the same AAM_MUTE_API permission value, so this class does not
     * separate read access from write access by permission.
     */
    @Authorize(value = SecEPermission.AAM_MUTE_API, digest = true)
    @Operation(summary = "Get all volume controllers.",
            description = "Get all available volume controllers. With a volume controller you can mute or adjust the" +
                    " volume.")
    @GetMapping(produces = "application/json")
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "Operation successful"),
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(
                    schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(
                    schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    public List<VolumeController> getVolumeControllers() {
        // The service's list goes straight to JSON. If there are no controllers, the response is
        // 200 with an empty array, not 404, matching the responses documented for this endpoint.
        return volumeControllerService.getAll();
    }

    /**
     * This is the only endpoint that binds the path id as an Integer; the three write endpoints
     * bind the same segment as a String.
     */
    @Authorize(value = SecEPermission.AAM_MUTE_API, digest = true)
    @Operation(summary = "Get a specific volume controller.",
            description = "Returns a specific volume controller identified by an id.")
    @GetMapping(value = "{volumeControllerId}", produces = "application/json")
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "Operation successful"),
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(
                    schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "404", description = "Volume controller not found", content = @Content(
                    schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(
                    schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    public VolumeController getOneVolumeController( @PathVariable
                                        @Valid
                                        @Schema(description = "The id of the volume controller to get.")
                                        Integer volumeControllerId) {
        // Spring converts the path segment to Integer before this method runs, so a segment such
        // as "abc" fails conversion and the service is never called. A numeric id that matches
        // nothing is left to the service.
        return volumeControllerService.getOne(volumeControllerId);
    }

    /**
     * The patch is logged as an UPDATE of type AAM_ZONE with no specific event type, unlike the
     * offset and toggle endpoints, which also tag VOLUMES_CHANGE.
     */
    @Authorize(value = SecEPermission.AAM_MUTE_API, digest = true)
    @Operation(summary = "Modify a specific volume controller", description = "Modify a volume controller.")
    @PatchMapping("{volumeControllerId}")
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "Operation successful"),
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(
                    schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "404", description = "Volume controller not found", content = @Content(
                    schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(
                    schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    @ConfigurationLog(value = DbitfEUpdateEvent.UPDATE, type = DbitfEUpdateType.AAM_ZONE, digest = true)
    public void patchVolumeController(@PathVariable @Valid
                                      @Schema(description = "Unique target id")
                                      String volumeControllerId,
                                      @RequestBody @Valid
                                      VolumeControllerPatch volumeControllerPatch) {
        // Bean validation of the request body runs before this call, so a body that breaks
        // VolumeControllerPatch's constraints stops in Spring. The method returns void, so a
        // normal return from the service gives 200 with an empty body.
        volumeControllerService.update(volumeControllerId, volumeControllerPatch);
    }

    /**
     * Because the change is relative, repeating a request repeats its effect: two posts of +10
     * from an offset of 0 end at 20 when the bounds allow it. A retried request is therefore not
     * harmless the way a repeated absolute PATCH would be.
     */
    @Authorize(value = SecEPermission.AAM_MUTE_API, digest = true)
    @Operation(summary = "Modify the offset volume of a volume controller in relation to the current volume.",
            description = "Make a volume change, relative to the current value. Use negative value to lower the " +
                    "volume. The resulting value will be clamped to the range [-100,+100] or the configured " +
                    "max/min offset of the volume controller.")
    @PostMapping("{volumeControllerId}/offsetVolume")
    @ApiResponses({
            // The documented 422 covers changes the service rejects because of min/max offset
            // constraints; any clamping or rejection happens in the service, not here.
            @ApiResponse(responseCode = "200", description = "Operation successful"),
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(
                    schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "404", description = "Volume controller not found", content = @Content(
                    schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "422", description = "Can not offset volume due to min max offset constraints.",
                    content = @Content(
                    schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(
                    schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    @ConfigurationLog(value = DbitfEUpdateEvent.UPDATE, type = DbitfEUpdateType.AAM_ZONE,
            digest = true, specificEventType = NetspkEAamConfigLogType.VOLUMES_CHANGE)
    public void postOffsetVolume(@PathVariable @Valid
                                 @Schema(description = "Unique target id")
                                 String volumeControllerId,
                                 @RequestBody @Valid
                                 VolumeControllerChange volumeControllerChange) {
        // The change is relative, not absolute. Under the documented contract, a current offset of
        // 90 plus a change of +20 ends at 100, not 110, and a configured narrower min/max bounds
        // it further. The service clamps the sum to each category's min/max.
        // The id is passed through as a raw string.
        volumeControllerService.offsetVolume(volumeControllerId, volumeControllerChange);
    }

    /**
     * The request has no body, and the new mute state depends only on the current one. Muted
     * becomes unmuted, and a second identical call restores the original state, so callers must
     * know the current state to get a given result.
     */
    @Authorize(value = SecEPermission.AAM_MUTE_API, digest = true)
    @Operation(summary = "Modify the mute state of a volume controller in relation to its current mute state.",
            description = "Empty post to switch between mute/unmute states of the target.")
    @PostMapping("{volumeControllerId}/toggleMute")
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "Operation successful"),
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(
                    schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "404", description = "Volume controller not found", content = @Content(
                    schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "422", description = "Mute state change not allowed for this volume controller.",
                    content = @Content(
                    schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(
                    schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    @ConfigurationLog(value = DbitfEUpdateEvent.UPDATE, type = DbitfEUpdateType.AAM_ZONE,
            digest = true, specificEventType = NetspkEAamConfigLogType.VOLUMES_CHANGE)
    public void postToggleMute(@PathVariable @Valid
                               @Schema(description = "Unique target id")
                               String volumeControllerId) {
        // Only the raw id string is passed. The service must read the controller's present mute
        // state to flip it, and per the documented 422 it may refuse the change for controllers
        // that do not allow muting.
        volumeControllerService.toggleMute(volumeControllerId);
    }

}
