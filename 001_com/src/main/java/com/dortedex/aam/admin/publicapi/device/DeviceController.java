/*
 * Public device endpoints: a filtered, paged listing, a single lookup by MAC address, and
 * merge-patch updates for many devices or for one. Reads go through DeviceService and are
 * converted to the public DeviceJson form by JsonTransformer. The list path then builds a HATEOAS
 * PagedModel and hands the page and links to ResponseHandler, which produces the response with
 * pagination headers. Writes pass the validated body and the optional sink ids straight to the
 * service and return 204.
 */
package com.dortedex.aam.admin.publicapi.device;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.dortedex.aam.admin.api.json.AamDevBucketJson;
import com.dortedex.aam.admin.api.json.AamDevJson;
import com.dortedex.aam.admin.publicapi.JsonTransformer;
import com.dortedex.aam.admin.publicapi.ResponseHandler;
import com.dortedex.aam.admin.service.DeviceService;
import com.dortedex.aam.admin.validation.annotation.MACAddress;

import cz.nn.common.spring.web.page.SingleWrapper;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.headers.Header;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.PagedResourcesAssembler;
import org.springframework.hateoas.PagedModel;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

@SecurityRequirement(name = "access_token")
@Tag(name = "Devices", description = "devices resource is used to update and list web devices")
@Validated
public class DeviceController {
	private final DeviceService deviceService;
	/**
	 * Declared with a raw type, so toModel is called without generic checks on the page content.
	 */
	private final PagedResourcesAssembler pagedResourcesAssembler;

	/**
	 * Constructor injection; both collaborators are required and stay fixed for the controller's
	 * lifetime.
	 */
	public DeviceController(DeviceService deviceService, PagedResourcesAssembler pagedResourcesAssembler) {
		this.deviceService = deviceService;
		this.pagedResourcesAssembler = pagedResourcesAssembler;
	}

	@Operation(summary = "A GET request to get list of devices.")
	@ApiResponses({
			@ApiResponse(headers = {
					@Header(name = "Pagination-Count", description = "Total number of items"),
					@Header(name = "Pagination-Page", description = "Current page"),
					@Header(name = "Pagination-Limit", description = "Number of items per page"),
					@Header(name = "Link", description = "Links of first, previous, current, next and last page. E.g.: <br/> <http://localhost/api/v1/devices?page=0&size=1&sort=name,asc>;rel=\"first\", <br/><http://localhost/api/v1/devices?page=1&size=1&sort=name,asc>;rel=\"prev\", <br/><http://localhost/api/v1/devices?page=2&size=1&sort=name,asc>;rel=\"self\", <br/><http://localhost/api/v1/devices?page=3&size=1&sort=name,asc>;rel=\"next\", <br/><http://localhost/api/v1/devices?page=6&size=1&sort=name,asc>;rel=\"last\"")
			}),
			@ApiResponse(responseCode = "200", description = "Found the device")
	})
	@GetMapping(produces = APPLICATION_JSON_VALUE)
	public ResponseEntity<Page<DeviceJson>> getDevices(
			@Parameter(description = "Custom filter (optional) <br/>" +
					"Filtering by single attributes are done by ?filter[resource.prop] <br/>" +
					"Available filter attributes: [devices.mac], [devices.name], [devices.productName], [devices.ipAddress], [devices.type], [devices.status], [devices.fwVersion] <br/>" +
					"Available operators: =, =lt:, =gt:, =in:, =like: <br/>" +
					"Example: <br/>GET /api/v1/devices?filter[devices.name]=P3225 <br/>" +
					"<br/>Filter only device without zone. " +
					"Example: <br/>GET /api/v1/devices?filter[devices.withoutZones]=true <br/>" +
					"Filter for unpopulated columns. Possible values: IP_ADDRESS, STREAM. " +
					"Example: <br/>GET /api/v1/devices?filter[devices.missingItem]=IP_ADDRESS")
			@RequestParam MultiValueMap<String, String> allRequestParams,
			@PageableDefault(sort = "name") Pageable pageable) {
		// Every query parameter, including page, size and sort, lands in allRequestParams, so the
		// service sees the filter[...] keys alongside the paging ones. Without a sort parameter,
		// the page is sorted by name.
		Page<DeviceJson> devices;

		// The service result is converted to a public DeviceJson page before links or headers are
		// built, so both describe the public objects.
		devices = JsonTransformer.transformPageToPublic(deviceService.getDevices(allRequestParams, pageable));

		// toModel adds navigation links derived from the page and the current request.
		PagedModel<DeviceJson> devicePagedModel = pagedResourcesAssembler.toModel(devices);

		// The pageable, the page and the model are all passed so that the count, page, limit and
		// Link headers documented above can be filled.
		return new ResponseHandler().addPaginationHeaders(HttpStatus.OK, pageable, devices, devicePagedModel);
	}

	@Operation(summary = "A GET request to get a device")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "Found the device"),
			@ApiResponse(responseCode = "400", description = "Invalid mac supplied", content = @Content),
			@ApiResponse(responseCode = "404", description = "Device not found", content = @Content)})
	@GetMapping(produces = APPLICATION_JSON_VALUE, value = "{mac}")
	public SingleWrapper<DeviceJson> getDevice(
			@Parameter(description = "ID of the device - mac address") @PathVariable @MACAddress String mac) {
		// An invalid MAC is rejected by validation before this line runs; the service result is
		// then converted to the public form.
		DeviceJson device = JsonTransformer.transformDeviceToPublic(deviceService.getDevice(mac));

		// SingleWrapper puts the device in an envelope object instead of returning it as the bare
		// body.
		return new SingleWrapper<>(device);
	}

	/**
	 * Only requests with Content-Type application/merge-patch+json reach this method; a plain
	 * application/json body does not match.
	 */
	@Operation(summary = "A PATCH request for batch updating of devices. User can change some parameteres, for example volume.")
	@ApiResponses(value = {@ApiResponse(responseCode = "204", description = "Updated devices")})
	@PatchMapping(consumes = "application/merge-patch+json")
	@ResponseStatus(HttpStatus.NO_CONTENT)
	public void updateDevices(
			@RequestBody @Valid AamDevBucketJson aamDevBucketJson,
			@Parameter(description = "Sink identifiers. When populated then only sinks with given id will be updated for given device. " +
					"Also comma separated list is supported, for example sinkIds=10,20,30")
			@RequestParam(value = "sinkIds", required = false) List<Integer> sinkIds) {
		// sinkIds is null when the parameter is absent. Spring also converts a comma-separated
		// value such as 10,20,30 into the list [10, 20, 30].
		deviceService.updateDevices(aamDevBucketJson, sinkIds);
	}

	@Operation(summary = "A PATCH request for updating an existing device specified by its mac")
	@ApiResponses(value = {@ApiResponse(responseCode = "204", description = "Updated the device")})
	@PatchMapping(value = "{mac}", consumes = "application/merge-patch+json")
	@ResponseStatus(HttpStatus.NO_CONTENT)
	public void updateDevice(
			@Parameter(description = "ID of the device - mac address") @PathVariable @MACAddress String mac,
			@RequestBody @Valid AamDevJson aamDevJson,
			@Parameter(description = "Sink identifiers. When populated then only sinks with given id will be updated for given device. " +
					"Also comma separated list is supported, for example sinkIds=10,20,30")
			@RequestParam(value = "sinkIds", required = false) List<Integer> sinkIds) {
		// Same contract as the batch update, but scoped to the single device addressed by mac.
		deviceService.updateDevice(mac, aamDevJson, sinkIds);
	}
}
