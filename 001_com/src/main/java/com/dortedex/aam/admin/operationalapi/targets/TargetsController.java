/*
 * Exposes the targets REST API under both /api/v1.0/targets and /api/v1.1/targets, with the same
 * handlers for each version. It passes every request straight to TargetsService to list all
 * targets, fetch one by id, or enable or disable one. Each handler requires the AAM_MUTE_API
 * permission through @Authorize with digest set. The Swagger annotations describe the possible
 * responses but do not produce them.
 */
package com.dortedex.aam.admin.operationalapi.targets;

import com.dortedex.aam.admin.annotation.Authorize;
import com.dortedex.aam.admin.annotation.ConfigurationLog;

import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateEvent;
import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateType;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Tag groups these endpoints in the generated OpenAPI document; the controller bean gets the
 * explicit name TargetsControllerApi.
 */
@Tag(name = "Targets",
        description = """
                Endpoints to interact with available targets (e.g. physical zones, destinations).
                Targets can be enabled/disabled or be used to define where audio sessions should be played.
                """)
@RestController("TargetsControllerApi")
@AllArgsConstructor
@RequestMapping({"/api/v1.0/targets", "/api/v1.1/targets"})
public class TargetsController {

    // Only collaborator; it is set through the Lombok all-args constructor, which Spring uses for
    // injection.
    private final TargetsService targetService;

    // All three handlers carry the same permission and digest flag, so reading and modifying
    // targets are not separated by permission.
    @Authorize(value = SecEPermission.AAM_MUTE_API, digest = true)
    @Operation(summary = "Get all targets.", description = "Get all available targets (e.g. physical zones, destinations). Targets can be enabled/disabled or be used to define where audio sessions should be played.")
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "Operation successful"),
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    public List<Targets> getTargets() {
        // Returns the service's list as it is; Spring serializes it to a JSON array.
        return targetService.getTargets();
    }

    @Authorize(value = SecEPermission.AAM_MUTE_API, digest = true)
    @Operation(summary = "Get a specific target.", description = "Specific target identified by id as visible in the Get all method.")
    @GetMapping(value = "{targetId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "Operation successful"),
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "404", description = "Target not found", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    public Targets getOneTargets(@PathVariable @Valid @Schema(description = "Unique target id") String targetId) {
        // targetId is passed on unchanged; the documented 404 has to come from the service,
        // because this method does no lookup of its own.
        return targetService.getOneTargets(targetId);
    }

    // Besides the shared authorization, this is the only handler with @ConfigurationLog, given
    // event UPDATE, type UNKNOWN and identityInSpecific set.
    @Authorize(value = SecEPermission.AAM_MUTE_API, digest = true)
    @Operation(summary = "Modify a specific target.", description = "Method to enable/disable the target.")
    @PatchMapping(value = "{targetId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "Operation successful"),
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "404", description = "Target not found", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    @ConfigurationLog(value = DbitfEUpdateEvent.UPDATE, type = DbitfEUpdateType.UNKNOWN, digest = true, identityInSpecific = true)
    public void patchOneTargets(@PathVariable @Valid @Schema(description = "Unique target id") String targetId, @RequestBody @Valid TargetsModify modify) {
        // Returns nothing, so a successful call answers 200 with an empty body; @Valid makes bean
        // validation run on TargetsModify before this line is reached.
        targetService.patchOneTargets(targetId, modify);
    }

}
