/*
 * Serves sink operations under /webapi/v1/sinks: assigning or removing a single zone, reading a
 * sink or its live playing state, changing volume or mute, and bulk unassigning sinks from all
 * zones. Class-level @Validated makes Spring run method validation. The @ZoneExists and
 * @SinkExists path constraints and the @Valid volume body are therefore checked before a handler
 * runs, and the service is not called when a check fails. Each handler makes one SinkService call:
 * assignment and volume changes go through zoneSinkService, while reads and the bulk unassign go
 * through sinkService.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sink;

import static org.springframework.http.HttpStatus.NO_CONTENT;
import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.dortedex.aam.admin.api.json.SinkJson;
import com.dortedex.aam.admin.service.SinkService;
import com.dortedex.aam.admin.validation.annotation.SinkExists;
import com.dortedex.aam.admin.validation.annotation.ZoneExists;

import cz.nn.common.spring.web.page.SingleWrapper;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/sinks")
@Tag(name = "Sinks")
@Validated
public class SinkController {

    /**
     * Receives the single-zone assignment, removal and volume calls. The sinkService field below
     * serves the reads and the bulk unassign.
     */
    private final SinkService zoneSinkService;

    private final SinkService sinkService;

    /**
     * Constructor.
     *
     * @param zoneSinkService Effective implementation for service.
     * @param sinkService     Service for sink handling.
     */
    public SinkController(final SinkService zoneSinkService, final SinkService sinkService) {
        this.zoneSinkService = zoneSinkService;
        this.sinkService = sinkService;
    }

    /**
     * According to its operation description, this PUT acts as a toggle: repeating the same
     * request removes the assignment the first request created.
     */
    @Operation(
            summary = "Assign a zone to sink",
            description = "A PUT request for assigning a zone to sink. " +
                    "When such assignment already exists then remove it.")
    @ApiResponses(
            @ApiResponse(responseCode = "204", description = "No Content"))
    @PutMapping("{sinkId}/assignedzones/{zoneId}")
    @ResponseStatus(NO_CONTENT)
    public void assignZoneSink(
            @Parameter(description = "ID of zone") @PathVariable @ZoneExists Integer zoneId,
            @Parameter(description = "ID of sink") @PathVariable @SinkExists Integer sinkId) {
        // Path variables are bound by their names, so listing zoneId before sinkId, opposite to
        // the URL template, has no effect on binding. The service takes the zone first, then the
        // sink.
        zoneSinkService.assignSinkToZone(zoneId, sinkId);
    }

    @Operation(
            summary = "Remove zone from sink.",
            description = "A DELETE request to remove zone - sink assignment.")
    @ApiResponses(
            @ApiResponse(responseCode = "204", description = "No Content"))
    @DeleteMapping("{sinkId}/assignedzones/{zoneId}")
    @ResponseStatus(NO_CONTENT)
    public void deleteZoneSink(
            @Parameter(description = "ID of zone") @PathVariable @ZoneExists Integer zoneId,
            @Parameter(description = "ID of sink") @PathVariable @SinkExists Integer sinkId) {
        zoneSinkService.deleteSinkFromZone(zoneId, sinkId);
    }

    @Operation(
            summary = "Retrieve a Sink",
            description = "A GET request to get a sink including assigned zones")
    @ApiResponses(
            @ApiResponse(responseCode = "200", description = "Success"))
    @GetMapping(value = "{sinkId}", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<SinkJson> getSink(
            @Parameter(description = "ID of sink") @PathVariable @SinkExists Integer sinkId) {
        final SinkJson sinkJson = sinkService.getSink(sinkId);
        return new SingleWrapper<>(sinkJson);
    }

    /**
     * Apart from exceptions, this handler always returns a wrapped result. The documented 404 for
     * a sink that is not playing can therefore only come from getSinkPlaying throwing.
     */
    @Operation(
            summary = "Retrieve a playing Sink",
            description = "A GET request to get info about playing sink. " +
                    "This data is available only during playing. " +
                    "Otherwise the result status 404 is returned.")
    @ApiResponses(
            @ApiResponse(responseCode = "200", description = "Success"))
    @GetMapping(value = "{sinkId}/playing", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<PlayingSinkJson> getSinkPlaying(
            @Parameter(description = "ID of sink") @PathVariable @SinkExists Integer sinkId) {
        final PlayingSinkJson sinkJson = sinkService.getSinkPlaying(sinkId);
        return new SingleWrapper<>(sinkJson);
    }

    @Operation(
            summary = "Update a Sink Volume",
            description = "A PUT request to update volume of sink (device)")
    @ApiResponses(
            @ApiResponse(responseCode = "204", description = "No Content"))
    @PutMapping("{sinkId}/volume")
    @ResponseStatus(NO_CONTENT)
    public void updateSinkPlaying(
            @Parameter(description = "ID of sink") @PathVariable @SinkExists Integer sinkId,
            @RequestBody @Valid SinkVolumePropJson sinkVolumePropJson) {
        // @Valid has already checked the body, so a volume outside [-96; 0], such as -100, is
        // rejected before the service is called. Either field may still arrive as null.
        zoneSinkService.updateSinkVolume(sinkId, sinkVolumePropJson);
    }

    @Operation(
            summary = "Unassign multiple sinks from zones",
            description = "A POST request which tries to unassign multiple sinks from any zones. " +
                    "It does not check, if e.g. the sinks exist or if the sinks are assigned to any zone. " +
                    "But, if a sink exists and is assigned to any zone, it will be unassigned.")
    @ApiResponses(
            @ApiResponse(responseCode = "204", description = "No Content"))
    @PostMapping("unassign")
    @ResponseStatus(NO_CONTENT)
    public void unassignSinks(@RequestBody final SinksBulkJson sinksBulkJson) {
        // The body is not marked @Valid, so the @NotNull and @SinkExists constraints in
        // SinksBulkJson are not applied here. This matches the described tolerance of unknown or
        // unassigned ids.
        sinkService.unassignSinks(sinksBulkJson.getSinkIds());
    }
}
