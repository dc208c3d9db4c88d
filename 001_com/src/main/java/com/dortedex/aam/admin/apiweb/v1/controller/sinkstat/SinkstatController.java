/*
 * Exposes sink playback statistics over REST under /webapi/v1/sinkstats, with one read and one
 * reset operation for a single sink and another pair for all sinks. Each handler only delegates to
 * SinkstatService and then wraps or discards its result, so the controller holds no state beyond
 * that injected service. Reads return JSON wrapped in SingleWrapper or UnpagedCollectionWrapper.
 * Both PATCH handlers accept only merge-patch JSON bodies and answer 204 with no body.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sinkstat;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.dortedex.aam.admin.annotation.Authorize;
import com.dortedex.aam.admin.api.json.ResetSinkstatJson;
import com.dortedex.aam.admin.api.json.SinkstatJson;
import com.dortedex.aam.admin.service.SinkstatService;

import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.page.SingleWrapper;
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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "Sink Stats",
description = "Sink Stats resource provides management about " +
	 "statistics of playing sink.")
@RestController
@RequestMapping(value = "/webapi/v1/sinkstats")
public class SinkstatController
{
	/**
	 * Injected through the only constructor, shared by all four handlers and never reassigned.
	 */
	private final SinkstatService sinkstatService;

	public SinkstatController(
		 SinkstatService sinkstatService)
	{
		this.sinkstatService = sinkstatService;
	}

	/**
	 * Handles PATCH on /{sinkId}. Because consumes is limited to application/merge-patch+json,
	 * Spring does not route a request with any other Content-Type here, so a plain
	 * application/json body never reaches this method. The reset details in ResetSinkstatJson are
	 * handed to resetSinkstat together with the sink named in the path.
	 */
	@Authorize(SecEPermission.AAM_SINK_STATS_WRITE)
	@PatchMapping(
		 value = "{sinkId}",
		 consumes = {"application/merge-patch+json"})
	@ResponseStatus(HttpStatus.NO_CONTENT)
	@Operation(
		 summary = "Update sink stats",
		 description = "A PATCH request to update sink stats")
	@ApiResponses({
		 @ApiResponse(responseCode = "204",
					  description = "No content"),
		 @ApiResponse(responseCode = "401",
					  description = "Unauthorized",
					  content = @Content(
						   schema = @Schema(
								type = "object",
								implementation = AxisErrorResponse.class)))
	})
	public void updateSinkstat(
		 @Parameter(description = "ID of sink") @PathVariable
		 Integer sinkId,
		 @RequestBody
		 ResetSinkstatJson resetSinkstatJson)
	{
		// The void return combined with ResponseStatus NO_CONTENT makes Spring send 204 with an
		// empty body once the service returns without throwing.
		this.sinkstatService.resetSinkstat(sinkId, resetSinkstatJson);
	}

	/**
	 * Takes the same body type as the single-sink PATCH but is mapped to the collection path
	 * itself, so no sinkId is read and the whole request goes to resetAllSinkstats.
	 */
	@Authorize(SecEPermission.AAM_SINK_STATS_WRITE)
	@PatchMapping(
		 consumes = {"application/merge-patch+json"})
	@ResponseStatus(HttpStatus.NO_CONTENT)
	@Operation(
		 summary = "Update all sink stats",
		 description = "A PATCH request to update all sink stats")
	@ApiResponses({
		 @ApiResponse(responseCode = "204",
					  description = "No content"),
		 @ApiResponse(responseCode = "401",
					  description = "Unauthorized",
					  content = @Content(
						   schema = @Schema(
								type = "object",
								implementation = AxisErrorResponse.class)))
	})
	public void updateSinkstats(
		 @RequestBody
		 ResetSinkstatJson resetSinkstatJson)
	{
		this.sinkstatService.resetAllSinkstats(resetSinkstatJson);
	}

	/**
	 * The sinkId path variable is bound to an Integer, so a non-numeric segment fails conversion
	 * before the service is called.
	 */
	@Authorize(SecEPermission.AAM_SINK_STATS_READ)
	@GetMapping(value = "{sinkId}",
		 produces = APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@Operation(
		 summary = "Get sink stats",
		 description = "A GET request to get sink stats")
	@ApiResponses({
		 @ApiResponse(responseCode = "200",
					  description = "Ok"),
		 @ApiResponse(responseCode = "401",
					  description = "Unauthorized",
					  content = @Content(
						   schema = @Schema(
								type = "object",
								implementation = AxisErrorResponse.class)))
	})
	public SingleWrapper<SinkstatJson> getSinkstat(
		 @Parameter(description = "ID of sink") @PathVariable
		 Integer sinkId)
	{
		SinkstatJson sinkstat = this.sinkstatService.getSinkstat(sinkId);

		// The service result is wrapped as is, so whatever getSinkstat returns for a given sinkId
		// is passed on unchanged.
		return new SingleWrapper<>(sinkstat);
	}

	@Authorize(SecEPermission.AAM_SINK_STATS_READ)
	@GetMapping(
		 produces = APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@Operation(
		 summary = "Get all sink stats",
		 description = "A GET request to get all sink stats")
	@ApiResponses({
		 @ApiResponse(responseCode = "200",
					  description = "Ok"),
		 @ApiResponse(responseCode = "401",
					  description = "Unauthorized",
					  content = @Content(
						   schema = @Schema(
								type = "object",
								implementation = AxisErrorResponse.class)))
	})
	public UnpagedCollectionWrapper<SinkstatJson> getSinkstats()
	{
		List<SinkstatJson> sinkstat = this.sinkstatService.getSinkstats();

		// The whole list is wrapped without paging, and an empty list from the service still
		// yields a 200 response.
		return new UnpagedCollectionWrapper(sinkstat);
	}
}
