/*
 * Serves /webapi/v1/devices: a paged, filterable device list, a lookup of one device by MAC
 * address, and merge-patch updates for either a batch or a single device. Handlers only pass
 * request values to DeviceService. Reads then wrap the result: a page goes through
 * PagedResourcesAssembler and ResponseHandler, and a single device goes into a SingleWrapper. The
 * service and assembler, set once in the constructor, are the only shared state.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.device;

import com.dortedex.aam.admin.annotation.Authorize;
import com.dortedex.aam.admin.api.json.AamDevBucketJson;
import com.dortedex.aam.admin.api.json.AamDevJson;
import com.dortedex.aam.admin.publicapi.ResponseHandler;
import com.dortedex.aam.admin.publicapi.device.DeviceJson;
import com.dortedex.aam.admin.service.DeviceService;
import com.dortedex.aam.admin.validation.annotation.MACAddress;

import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.headers.Header;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.PagedResourcesAssembler;
import org.springframework.hateoas.PagedModel;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "Devices", description = "Devices resource is used to update and list web devices.")
@RestController
@RequestMapping("/webapi/v1/devices")
@Validated
public class DeviceController {

    /**
     * Shared by every handler; all device reads and writes go through it.
     */
    private final DeviceService deviceService;

    /**
     * Raw-typed Spring HATEOAS assembler that turns a Page into a PagedModel carrying page
     * metadata and navigation links; only getDevices uses it.
     */
    private final PagedResourcesAssembler pagedResourcesAssembler;

    public DeviceController(DeviceService deviceService, PagedResourcesAssembler pagedResourcesAssembler){
        this.deviceService = deviceService;
        this.pagedResourcesAssembler = pagedResourcesAssembler;
    }

    /**
     * Without page parameters, the Pageable is page 0, size 10, sorted by name ascending; for
     * example, ?page=2&size=5 asks for zero-based items 10 to 14. Omitted query, status and
     * missingItem arrive as null, while withoutZones is a primitive, so an absent value becomes
     * false.
     */
    @Authorize(SecEPermission.AAM_DEVICES_READ)
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @Operation(
            summary = "Get list of devices",
            description = "A GET request to get list of devices. Sorting possible by fields: ipaddr, name, stringid, type")
    @ResponseStatus(code = HttpStatus.OK)
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK",
                    content = @Content(array = @ArraySchema(schema = @Schema(type = "object", implementation = DeviceJson.class))),
                    headers = {
                            @Header(name = "Pagination-Count", description = "Total number of items"),
                            @Header(name = "Pagination-Page", description = "Current page"),
                            @Header(name = "Pagination-Limit", description = "Number of items per page"),
                            @Header(name = "Link", description = "Links of first, previous, current, next and last page. E.g.: <br/> <http://localhost/webapi/v1/devices?page=0&size=1&sort=name,asc>;rel=\"first\", <br/><http://localhost/webapi/v1/devices?page=1&size=1&sort=name,asc>;rel=\"prev\", <br/><http://localhost/webapi/v1/devices?page=2&size=1&sort=name,asc>;rel=\"self\", <br/><http://localhost/webapi/v1/devices?page=3&size=1&sort=name,asc>;rel=\"next\", <br/><http://localhost/webapi/v1/devices?page=6&size=1&sort=name,asc>;rel=\"last\"")}),
            @ApiResponse(responseCode = "401", description = "Unauthorized",
                    content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
    })
    public ResponseEntity<Page<com.dortedex.aam.admin.api.json.DeviceJson>> getDevices(@PageableDefault(sort = {"name"}) Pageable pageable,
                                                       @RequestParam(value = "query", required = false) String query,
                                                       @RequestParam(value = "status", required = false) SpkStatusFilter status,
                                                       @RequestParam(value = "withoutZones", required = false) boolean withoutZones,
                                                       @RequestParam(value = "missingItem", required = false) MissingItem missingItem) {
        // The service does all filtering, sorting and paging; every parameter goes through
        // unchanged, nulls included.
        Page<com.dortedex.aam.admin.api.json.DeviceJson> devices = deviceService.getDevices(pageable, query, status, withoutZones, missingItem);
        // The same page is wrapped again, this time with links built from the current request.
        PagedModel<com.dortedex.aam.admin.api.json.DeviceJson> devicePagedModel = pagedResourcesAssembler.toModel(devices);
        // ResponseHandler receives the requested pageable, the raw page and the linked model, and
        // builds the 200 response from them.
        return new ResponseHandler().addPaginationHeaders(HttpStatus.OK, pageable, devices, devicePagedModel);
    }




    @Authorize(SecEPermission.AAM_DEVICES_READ)
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, value = "{mac}")
    @Operation(
            summary = "Get device",
            description = "A GET request to get a device")
    @ResponseStatus(code = HttpStatus.OK)
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "401", description = "Unauthorized",
                    content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
    })
    public SingleWrapper<com.dortedex.aam.admin.api.json.DeviceJson> getDevice(@Parameter(description = "MAC of device") @PathVariable @MACAddress String mac) {
        com.dortedex.aam.admin.api.json.DeviceJson device = deviceService.getDevice(mac);
        return new SingleWrapper<>(device);
    }

    /**
     * Applies one validated AamDevBucketJson merge-patch to several devices, and only
     * application/merge-patch+json bodies match. sinkIds is optional: when absent it is null
     * rather than an empty list, and ?sinkIds=3,7 gives [3, 7].
     */
    @Authorize(SecEPermission.AAM_DEVICES_WRITE)
    @PatchMapping(consumes = "application/merge-patch+json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Operation(
            summary = "Patch more devices",
            description = "A PATCH request for batch updating of devices. User can change some parameteres, for example volume.")
    @ApiResponses(value = {@ApiResponse(responseCode = "204", description = "No Content"),
            @ApiResponse(responseCode = "401", description = "Unauthorized",
                    content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    public void updateDevices(@RequestBody @Valid AamDevBucketJson aamDevBucketJson,
            @RequestParam(value = "sinkIds", required = false) List<Integer> sinkIds) {

        // How the body and sinkIds select and change devices is left to the service; the 204 is
        // sent once the call returns without throwing.
        deviceService.updateDevices(aamDevBucketJson, sinkIds);
    }

    /**
     * Same merge-patch flow, but for the one device named by the {mac} segment and with an
     * AamDevJson body; that extra path segment is what separates it from the batch mapping.
     */
    @Authorize(SecEPermission.AAM_DEVICES_WRITE)
    @PatchMapping(value = "{mac}", consumes = "application/merge-patch+json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Operation(
            summary = "Patch one device",
            description = "A PATCH request for updating of device. User can change some parameteres, for example volume.")
    @ApiResponses(value = {@ApiResponse(responseCode = "204", description = "No Content"),
            @ApiResponse(responseCode = "401", description = "Unauthorized",
                    content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    public void updateDevice(@Parameter(description = "MAC of device") @PathVariable @MACAddress String mac,
                             @RequestBody @Valid AamDevJson aamDevJson,
                             @RequestParam(value = "sinkIds", required = false) List<Integer> sinkIds) {
        // The MAC, the validated body and the optional sinkIds go to the service unchanged;
        // success answers 204 with no body.
        deviceService.updateDevice(mac, aamDevJson, sinkIds);
    }

}
