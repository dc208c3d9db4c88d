/*
 * Serves the REST endpoints for physical zones in the same way as the content-zone controller, but
 * every type-scoped call uses the PHYSICAL zone type. A list request goes through
 * ZoneService.listZones, then JsonTransformer, then the paged-resources assembler, and finally
 * ResponseHandler, which adds the pagination headers. Create stores the zone and reads it back so
 * the response shows the stored record. The single-zone GET parses its id with Integer.valueOf,
 * while HEAD, PATCH and DELETE bind the id straight to an int.
 */
package com.dortedex.aam.admin.publicapi.zone;

import com.dortedex.aam.admin.api.json.PhysZoneJson;
import com.dortedex.aam.admin.api.json.ZoneCreateData;
import com.dortedex.aam.admin.api.json.ZoneJson;
import com.dortedex.aam.admin.publicapi.JsonTransformer;
import com.dortedex.aam.admin.publicapi.ResponseHandler;
import com.dortedex.aam.admin.service.ZoneService;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.headers.Header;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.HashMap;
import java.util.List;

import javax.json.JsonMergePatch;
import javax.json.JsonPatch;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.PagedResourcesAssembler;
import org.springframework.hateoas.PagedModel;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Every operation is documented as needing the access_token scheme and is grouped under the
 * "Physical zones" tag.
 */
@SecurityRequirement(name = "access_token")
@Tag(name = "Physical zones", description = "Physical zone resource is used to manage physical location of the hardware")
public class PhysZoneController {

    /**
     * The single service behind all endpoints here; the controller itself keeps no zone state.
     */
    private final ZoneService zoneService;
    /**
     * Declared without type arguments so it can accept the raw Page built in listPhysZones.
     */
    private final PagedResourcesAssembler pagedResourcesAssembler;

    /**
     * Both collaborators are injected once and stay final for the controller's lifetime.
     */
    public PhysZoneController(ZoneService zoneService,
        PagedResourcesAssembler pagedResourcesAssembler) {
        this.zoneService = zoneService;
        this.pagedResourcesAssembler = pagedResourcesAssembler;
    }

    @Operation(summary = "A GET request to get list of physical zones.")
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(@ApiResponse(headers = {
        @Header(name = "Pagination-Count", description = "Total number of items"),
        @Header(name = "Pagination-Page", description = "Current page"),
        @Header(name = "Pagination-Limit", description = "Number of items per page"),
        @Header(name = "Link", description = "Links of first, previous, current, next and last page. E.g.: <br/> "
            + "<http://localhost/api/v1/physicalZones?page=0&size=1&sort=name,asc>;rel=\"first\", <br/>"
            + "<http://localhost/api/v1/physicalZones?page=1&size=1&sort=name,asc>;rel=\"prev\", <br/>"
            + "<http://localhost/api/v1/physicalZones?page=2&size=1&sort=name,asc>;rel=\"self\", <br/>"
            + "<http://localhost/api/v1/physicalZones?page=3&size=1&sort=name,asc>;rel=\"next\", <br/>"
            + "<http://localhost/api/v1/physicalZones?page=6&size=1&sort=name,asc>;rel=\"last\"")}))
    public ResponseEntity<Page<PhysZoneJson>> listPhysZones(
        @PageableDefault(sort = "name", value = 30) Pageable pageable,
        @Parameter(description = "Custom filter (optional) "
            + "<br/>Filtering by single attribute are done by ?filter[resource.prop] "
            + "<br/>Available filter attributes: [zone.name] <br/> Available operators: =like: <br/>Example: "
            + "<br/> GET /api/v1/physicalZones?filter[zone.name]=like:MyZone") @RequestParam(defaultValue = "") HashMap paramMap) {
        // Lists only PHYSICAL zones. The query-parameter map, for example
        // filter[zone.name]=like:MyZone, is handed to the service. The defaults are 30 items per
        // page sorted by name.
        Page physZones = JsonTransformer.transformPhysZonesPageToPublic(
            zoneService.listZones(List.of(NetspkEAamZoneType.PHYSICAL), paramMap, pageable));

        // Converts the page into a paged model for ResponseHandler to use together with the page.
        PagedModel<PhysZoneJson> physZonePagedModel = pagedResourcesAssembler.toModel(physZones);

        // Returns 200 with the Pagination-Count, Pagination-Page, Pagination-Limit and Link
        // headers documented on this method.
        return new ResponseHandler()
            .addPaginationHeaders(HttpStatus.OK, pageable, physZones, physZonePagedModel);
    }

    @Operation(summary = "A POST request to create a physical zone")
    @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<PhysZoneJson> createPhysZone(@RequestBody PhysZoneJson physZone) {
        // Uses the physical-zone conversion to build the service's create input from the request
        // body.
        ZoneCreateData data = JsonTransformer.transformToPhysZoneCreateData(physZone);

        // The id returned here is the only handle on the new zone, and the re-read below uses it.
        int createdPhysZoneId = zoneService.createZone(data);

        // Reading the zone back gives the response the stored state rather than the request body.
        ZoneJson createdPhysZone = zoneService.getZone(createdPhysZoneId);

        // Answers 201 Created with the stored zone in its public physical-zone shape.
        return ResponseEntity.status(HttpStatus.CREATED)
            .body(JsonTransformer.transformPhysZoneToPublic(createdPhysZone));
    }

    @Operation(summary = "A GET request to get a physical zone")
    @GetMapping(value = "{zoneId}", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<PhysZoneJson> getPhysZone(
        @Parameter(description = "ID of the physical zone") @PathVariable String zoneId) {
        
        // The id is parsed with Integer.valueOf, not transformIdFromPublic. A string that is not a
        // decimal integer, such as "abc", throws NumberFormatException before the service is
        // called.
        PhysZoneJson physZone = JsonTransformer
            .transformPhysZoneToPublic(zoneService.getZone(Integer.valueOf(zoneId)));

        return ResponseEntity.status(HttpStatus.OK).body(physZone);

    }

    @RequestMapping(value = "{zoneId}", method = RequestMethod.HEAD)
    @ResponseStatus(HttpStatus.OK)
    public void getPhysZoneHead(@Parameter @PathVariable int zoneId) {

        // The result is discarded and 200 is fixed by @ResponseStatus. Only a failure inside
        // getZoneSimple can change the outcome.
        zoneService.getZoneSimple(zoneId);

    }

    @Operation(summary = "A PATCH request for updating an existing physical zone using JSON Patch (RFC6902)")
    @PatchMapping(value = "{zoneId}", consumes = "application/json-patch+json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void patchPhysZone(@Parameter @PathVariable int zoneId, @RequestBody JsonPatch jsonPatch) {

        // Shares its path with mergePhysZone, and Spring picks between the two by Content-Type.
        // The PHYSICAL type tells the service which kind of zone the patch targets.
        zoneService.patchZone(zoneId, NetspkEAamZoneType.PHYSICAL, jsonPatch);

    }

    @Operation(summary = "A PATCH request for updating an existing physical zone using JSON Merge Patch (RFC7386)")
    @PatchMapping(value = "{zoneId}", consumes = "application/merge-patch+json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void mergePhysZone(@Parameter @PathVariable int zoneId, @RequestBody JsonMergePatch jsonMergePatch) {

        // Handles the application/merge-patch+json variant, passing the PHYSICAL type to the
        // service just as the JSON Patch variant does.
        zoneService.mergeZone(zoneId, NetspkEAamZoneType.PHYSICAL, jsonMergePatch);

    }

    /**
     * Delete phys zone
     */
    @Operation(summary = "A DELETE request to delete a physical zone")
    @DeleteMapping("{zoneId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deletePhysZone(@Parameter @PathVariable int zoneId) {

        // No zone type is passed, so this is the same service call the content-zone delete
        // endpoint makes.
        zoneService.deleteZone(zoneId);

    }

}
