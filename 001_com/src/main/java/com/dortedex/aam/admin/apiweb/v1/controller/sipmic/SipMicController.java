/*
 * Serves the SIP mic administration API under /webapi/v1. It lists, reads, replaces, patches and
 * deletes devices keyed by MAC address, deletes their function slots, and offers two brief lookup
 * lists of content zones and sources. Each handler is a thin pass-through to SipMicService: Spring
 * binds the request values, and results go out wrapped in SingleWrapper or
 * UnpagedCollectionWrapper. Class-level Validated turns on Spring method validation, so parameter
 * constraints such as NotNull, MACAddress, SourceExists and ZoneExists are checked before the
 * service is reached, and a violation stops the call. Write routes answer 204 with an empty body.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipmic;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.dortedex.aam.admin.annotation.Authorize;
import com.dortedex.aam.admin.service.SipMicService;
import com.dortedex.aam.admin.validation.annotation.MACAddress;
import com.dortedex.aam.admin.validation.annotation.SourceExists;
import com.dortedex.aam.admin.validation.annotation.ZoneExists;

import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.common.spring.web.page.UnpagedCollectionWrapper;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.util.Collection;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = {"/webapi/v1"})
@Tag(name = "SIP MIC",
description =
	 "sipMics resource is used to modify, list and delete " +
	 "devices which work as a sip mic device. Devices are " +
	 "automatically detected, hence no creation exists. But " +
	 "the devices can be deleted in case they doesn’t work " +
	 "(if they work, they will be detected again).")
@Validated
public class SipMicController
{
	// Constructor-injected service that performs all the reads and writes; the controller keeps no
	// other state.
	private final SipMicService sipMicService;

	public SipMicController(
		 SipMicService sipMicService)
	{
		this.sipMicService = sipMicService;
	}

	// Returns the short form of each device the service lists. SipMicShortJson carries an isSipMic
	// flag, so the list can mix devices of both kinds named in the summary.
	@Authorize(SecEPermission.AAM_SIP_MIC_READ)
	@Operation(
		 summary = "Retrieve a list of SIP MIC and Axis C6110 devices",
		 description = "A GET request to list SIP MIC and Axis C6110 devices")
	@ApiResponses(
		 @ApiResponse(responseCode = "200", description = "Success"))
	@GetMapping(value = "/sipMics", produces = APPLICATION_JSON_VALUE)
	public UnpagedCollectionWrapper<SipMicShortJson> getSipMics()
	{
		List<SipMicShortJson> sipMics = this.sipMicService.getSipMics();

		return new UnpagedCollectionWrapper<>(sipMics);
	}

	// The MAC path segment must pass NotNull and MACAddress under method validation before
	// getSipMic is called, and the device comes back as the full SipMicJson inside a
	// SingleWrapper.
	@Authorize(SecEPermission.AAM_SIP_MIC_READ)
	@Operation(
		 summary = "Retrieve a SIP MIC Device",
		 description = "A GET request to get SIP MIC device")
	@ApiResponses(
		 @ApiResponse(responseCode = "200", description = "Success"))
	@GetMapping(value = "/sipMics/{mac}", produces = APPLICATION_JSON_VALUE)
	public SingleWrapper<SipMicJson> getSipMic(
		 @Parameter(description = "MAC address") @NotNull @MACAddress @PathVariable
		 String mac)
	{
		SipMicJson sipMicJson = this.sipMicService.getSipMic(mac);

		return new SingleWrapper<>(sipMicJson);
	}

	// Full-update route that takes plain application/json. Valid on the body runs bean validation
	// over SipMicJson, which checks the SipMicFuncZoneExists constraint on each of func1 to
	// func12. The MAC path value is validated the same way as in getSipMic.
	@Authorize(SecEPermission.AAM_SIP_MIC_WRITE)
	@Operation(
		 summary = "Update a SIP MIC Device",
		 description =
			  "A UPDATE request to update SIP MIC device. " +
			  "Since it’s automatically detected in fact only " +
			  "name of device may be updated. This operation serve " +
			  "also for adding and removing 12 functions with concrete " +
			  "parameters.")
	@ApiResponses(
		 @ApiResponse(responseCode = "204", description = "No Content"))
	@PutMapping(value = "/sipMics/{mac}", consumes = APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.NO_CONTENT)
	public void updateDevice(
		 @Parameter(description = "MAC address")@NotNull @MACAddress @PathVariable
		 String mac,
		 @RequestBody @Valid
		 SipMicJson sipMicJson)
	{
		this.sipMicService.updateSipMic(mac, sipMicJson);
	}

	// Merge-patch counterpart of the PUT, reached only with Content-Type
	// application/merge-patch+json. It calls the same updateSipMic, so the service gets the same
	// body type either way and can tell from isDirtyField which properties were sent. This route
	// declares no validation annotations on the path or the body.
	@Authorize(SecEPermission.AAM_SIP_MIC_WRITE)
	@Operation(
		 summary = "Update a SIP MIC Device by PATCH",
		 description =
			  "A UPDATE request type PATCH to update SIP MIC device. " +
			  "Since it’s automatically detected in fact only " +
			  "name of device may be updated. This operation serve " +
			  "also for adding and removing 12 functions with concrete " +
			  "parameters.")
	@ApiResponses(
		 @ApiResponse(responseCode = "204", description = "No Content"))
	@PatchMapping(value = "/sipMics/{mac}", consumes = "application/merge-patch+json")
	@ResponseStatus(HttpStatus.NO_CONTENT)
	public void updateDevice2(
		 @Parameter(description = "MAC address") @PathVariable
		 String mac,
		 @RequestBody
		 SipMicJson sipMicJson)
	{
		this.sipMicService.updateSipMic(mac, sipMicJson);
	}

	// Only MACAddress is declared on the path value here; the MAC is then handed straight to
	// deleteSipMicFunc's sibling deleteSipMic.
	@Authorize(SecEPermission.AAM_SIP_MIC_WRITE)
	@Operation(
		 summary = "Delete a SIP MIC Device",
		 description = "A DELETE request to delete SIP MIC device.")
	@ApiResponses(
		 @ApiResponse(responseCode = "204", description = "No Content"))
	@DeleteMapping("/sipMics/{mac}")
	@ResponseStatus(HttpStatus.NO_CONTENT)
	public void deleteDevice(
		 @Parameter(description = "MAC address") @PathVariable @MACAddress
		 String mac)
	{
		this.sipMicService.deleteSipMic(mac);
	}

	// Both query parameters are optional, so either or both may arrive as null and are passed on
	// unchanged. This call resolves to the deleteSipMicFunc overload that takes two Integers, not
	// the one keyed by MAC.
	@Authorize(SecEPermission.AAM_SIP_MIC_WRITE)
	@Operation(
		 summary = "Delete a SIP MIC Function",
		 description = "A DELETE request to delete SIP MIC function. " +
				"Function must be the PLAY_CLIP type.")
	@ApiResponses(
		 @ApiResponse(responseCode = "204", description = "No Content"))
	@DeleteMapping("/sipMicFuncs")
	@ResponseStatus(HttpStatus.NO_CONTENT)
	public void deleteSimpMicFunc(
		 @Parameter(description = "ID of source") @SourceExists @RequestParam(value = "sourceId", required = false)
		 Integer sourceId,
		 @Parameter(description = "ID of zone") @ZoneExists @RequestParam(value = "zoneId", required = false)
		 Integer zoneId)
	{
		this.sipMicService.deleteSipMicFunc(sourceId, zoneId);
	}

	// Addresses a slot by device MAC and slot number. The number is passed on with no range check
	// in this method, despite the documented 1 to 12.
	@Authorize(SecEPermission.AAM_SIP_MIC_WRITE)
	@Operation(
		 summary = "Delete a SIP MIC Function 2",
		 description = "A DELETE request to delete SIP MIC function.")
	@ApiResponses(
		 @ApiResponse(responseCode = "204", description = "No Content"))
	@DeleteMapping("/sipMics/{mac}/sipMicFuncs/{number}")
	@ResponseStatus(HttpStatus.NO_CONTENT)
	public void deleteSimpMicFunc2(
		 @Parameter(description = "MAC address") @PathVariable
		 String mac,
		 @Parameter(description = "Function number 1 - 12") @PathVariable
		 Integer number)
	{
		this.sipMicService.deleteSipMicFunc(mac, number);
	}

	// When sourceId is absent, null is passed to getZones.
	@Authorize(SecEPermission.AAM_SIP_MIC_READ)
	@Operation(
		 summary = "Retrieve a List of Content Zones",
		 description = "A GET request to list content zones.")
	@ApiResponses(
		 @ApiResponse(responseCode = "200", description = "Success"))
	@GetMapping(value = "/briefContentZones", produces = APPLICATION_JSON_VALUE)
	public UnpagedCollectionWrapper<ZoneShortInfoJson> getZonesWithSource(
		 @Parameter(description = "Source ID to which the content zones " +
					"are assigned. Optional, when missing, all content " +
					"zones with relation to a source will be returned.")
		 @SourceExists @RequestParam(value = "sourceId", required = false) Integer sourceId)
	{
		List<ZoneShortInfoJson> zones = this.sipMicService.getZones(sourceId);

		return new UnpagedCollectionWrapper<>(zones);
	}

	// Repeated or comma-separated sourceType and category values are converted by Spring into enum
	// collections by constant name, and an unknown name fails conversion before this method runs.
	// All four filters are optional and reach the service as null when omitted. Because
	// hasScheduler is a Boolean, absent, true and false are three distinct inputs.
	@Authorize(SecEPermission.AAM_SIP_MIC_READ)
	@Operation(
		 summary = "Retrieve a List of Sources",
		 description = "A GET request to list sources connected to content zone.")
	@ApiResponses(
		 @ApiResponse(responseCode = "200", description = "Success"))
	@GetMapping(value = "/briefSources", produces = APPLICATION_JSON_VALUE)
	public UnpagedCollectionWrapper<SourceShortJson> getSources(
		 @Parameter(description = "Optional. Source type")
		 @RequestParam(value = "sourceType", required = false) Collection<NetspkEAamSourceType> sourceType,
		 @Parameter(description = "Optional. Category")
		 @RequestParam(value = "category", required = false) Collection<NetspkEAamSourceCategory> category,
		 @Parameter(description = "Optional. Zone id of content zone")
		 @ZoneExists @RequestParam(value = "zoneId", required = false) Integer zoneId,
		 @Parameter(description = "Optional. Usable only when req. par. " +
					"zoneId exists. When true then only sources where " +
					"scheduler exists for zone-source will be returned. " +
					"When false then only sources where scheduler doesn’t " +
					"exist for zone-source will be returned.")
		 @RequestParam(value = "hasScheduler", required = false) Boolean hasScheduler)
	{
		List<SourceShortJson> sources =
			 this.sipMicService.getSources(sourceType, category, zoneId, hasScheduler);

		return new UnpagedCollectionWrapper<>(sources);
	}
}
