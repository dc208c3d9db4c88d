/*
 * Batch endpoints under /webapi/v1/zones/{zoneId} that assign sinks to, or unassign them from, one
 * zone. Both are annotated @Authorize with the AAM_ZONE_WRITE permission. Each handler walks the
 * requested sink ids and makes one single-sink service call per id. Only the ids whose call
 * returned normally are recorded in a SimpleBatchResponse, so a partial failure still answers 200
 * with a shorter list. @ZoneExists checks the zone before the loop starts.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sink;

import com.dortedex.aam.admin.annotation.Authorize;
import com.dortedex.aam.admin.service.SinkService;
import com.dortedex.aam.admin.validation.annotation.ZoneExists;

import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.Set;

import org.springframework.http.HttpStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "Zone sinks")
@RestController
@RequestMapping("/webapi/v1/zones")
@Validated
public class ZoneSinkController {

    private final SinkService zoneSinkService;

    /**
     * Constructor.
     *
     * @param zoneSinkService Effective implementation for service.
     */
    public ZoneSinkController(final SinkService zoneSinkService) {
        this.zoneSinkService = zoneSinkService;
    }

    @Authorize(SecEPermission.AAM_ZONE_WRITE)
    @PostMapping("{zoneId}/sinksAssignment")
    @ResponseStatus(HttpStatus.OK)
    @Operation(
            summary = "Assign sinks to zone.",
            description = "A POST request to assign multiple sinks to concrete zone.\n" +
                    "When such sink is already present in other zone it will be removed first and afterwards added (in fact move).")
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized",
                    content =
                    @Content(
                            schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    @Transactional
    public SimpleBatchResponse assignZoneSinkBatch(
            @Parameter(description = "ID of zone") @PathVariable @ZoneExists Integer zoneId,
            @RequestBody @Valid SinksBulkJson sinksBulkJson) {

        final SimpleBatchResponse simpleBatchResponse = new SimpleBatchResponse();
        final Set<Integer> sinkIds = sinksBulkJson.getSinkIds();
        // For example, a request of [5, 9, 5] binds to the set {5, 9}. If assigning 9 throws, the
        // response lists only 5.
        for (final Integer sinkId : sinkIds) {
            try {
                zoneSinkService.assignSinkToZone(zoneId, sinkId);
                // The id is added only after the service call returns, so successfulIds contains
                // exactly the ids that did not throw. A failing id does not stop the loop, which
                // continues with the next id.
                simpleBatchResponse.getSuccessfulIds().add(sinkId);
            } catch (Exception e) {
                // ignore but do not add to successful ids
            }
        }
        return simpleBatchResponse;
    }

    @Authorize(SecEPermission.AAM_ZONE_WRITE)
    @PostMapping("{zoneId}/sinksUnassignment")
    @ResponseStatus(HttpStatus.OK)
    @Operation(
            summary = "Unassign sinks from zone.",
            description = "A POST request to unassign multiple sinks from concrete zone.")
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized",
                    content =
                    @Content(
                            schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    @Transactional
    public SimpleBatchResponse unassignZoneSinkBatch(
            @Parameter(description = "ID of zone") @PathVariable @ZoneExists Integer zoneId,
            @RequestBody SinksBulkJson sinksBulkJson) {

        final SimpleBatchResponse simpleBatchResponse = new SimpleBatchResponse();
        final Set<Integer> sinkIds = sinksBulkJson.getSinkIds();
        for (final Integer sinkId : sinkIds) {
            try {
                zoneSinkService.deleteSinkFromZone(zoneId, sinkId);
                simpleBatchResponse.getSuccessfulIds().add(sinkId);
            } catch (Exception e) {
                // ignore but do not add to successful ids
            }
        }
        return simpleBatchResponse;
    }
}
