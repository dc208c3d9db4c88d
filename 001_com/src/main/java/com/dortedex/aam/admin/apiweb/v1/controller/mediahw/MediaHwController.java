/*
 * REST endpoints under /webapi/v1/mediaHws that list media hardware and link a hardware endpoint
 * to a zone or remove that link. Each handler only passes its inputs to MediaHwService and returns
 * the result, so lookups, persistence and any error live in the service. The read handler carries
 * the AAM_MEDIA_HW_READ permission annotation and both link handlers carry AAM_MEDIA_HW_WRITE.
 * Link and unlink use the same path, {hwId}/assignedzones/{zoneId}; the HTTP method alone chooses
 * between PUT for assign and DELETE for unassign.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.mediahw;

import com.dortedex.aam.admin.annotation.Authorize;
import com.dortedex.aam.admin.api.json.MediaHwJson;
import com.dortedex.aam.admin.service.MediaHwService;
import com.dortedex.aam.admin.validation.annotation.MediaHwExists;
import com.dortedex.aam.admin.validation.annotation.ZoneExists;

import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.page.UnpagedCollectionWrapper;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "Media hardware")
@RestController
@RequestMapping(value = "/webapi/v1/mediaHws")
public class MediaHwController {

    /**
     * Injected once through the constructor and shared by all handlers; the controller keeps no
     * other state.
     */
    private final MediaHwService mediaHwService;

    public MediaHwController(MediaHwService mediaHwService) {
        this.mediaHwService = mediaHwService;
    }

    @Authorize(SecEPermission.AAM_MEDIA_HW_READ)
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @Operation(summary = "Get media hardware's", description = "A GET request to get all media hardware's")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    public UnpagedCollectionWrapper<MediaHwJson> getMediaHws() {
        // All media hardware is fetched in a single call, and the endpoint takes no paging or
        // filter parameters.
        List<MediaHwJson> mediaHwJsons = mediaHwService.getMediaHws();
        // The list is returned inside UnpagedCollectionWrapper, so the JSON body is that wrapper
        // and not a bare array.
        return new UnpagedCollectionWrapper<>(mediaHwJsons);
    }

    @Authorize(SecEPermission.AAM_MEDIA_HW_WRITE)
    @PutMapping("{hwId}/assignedzones/{zoneId}")
    @Operation(summary = "Assign media hw endpoint through monitor sink into zone", description = "A GET request to get all media hardware's")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    public void assignHwToZone(@Parameter(description = "ID of zone") @PathVariable @ZoneExists Integer zoneId,
                               @Parameter(description = "ID of hw media endpoint")@PathVariable @MediaHwExists Integer hwId) {
        // Path variables bind by name, not by position, so the URL lists hwId first while zoneId
        // is passed first here, following the order of this method's parameters. There is no
        // @ResponseStatus, so a void handler that returns normally answers 200.
        mediaHwService.assignToZone(zoneId, hwId);
    }

    @Authorize(SecEPermission.AAM_MEDIA_HW_WRITE)
    @DeleteMapping("{hwId}/assignedzones/{zoneId}")
    @Operation(summary = "Unassign media hw endpoint through monitor sink from zone", description = "A GET request to get all media hardware's")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    public void unassignHwToZone(@Parameter(description = "ID of zone") @PathVariable @ZoneExists Integer zoneId,
                                 @Parameter(description = "ID of hw media endpoint") @PathVariable @MediaHwExists Integer hwId) {
        // Same binding and argument order as assignment; the DELETE mapping on the same path is
        // the only difference from the PUT handler, and a normal return also gives 200.
        mediaHwService.unassignFromZone(zoneId, hwId);
    }

}
