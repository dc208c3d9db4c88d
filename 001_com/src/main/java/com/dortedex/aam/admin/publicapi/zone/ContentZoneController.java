/*
 * Serves the REST endpoints for content zones and for the source selections assigned to them,
 * handing every read and write to ZoneService and converting between the public JSON shapes and
 * the service's objects through JsonTransformer. The list endpoints ask the service for zones of
 * the CONTENT type only, or for one zone's sources. They turn the result into a HATEOAS paged
 * model with the injected assembler, and ResponseHandler then writes the pagination headers. The
 * create endpoints store through the service and then read the new record back, so the response
 * shows the stored state. Most endpoints take the zone id as a string and pass it through
 * transformIdFromPublic, but HEAD, both PATCH variants and DELETE on a zone bind it straight to an
 * int.
 */
package com.dortedex.aam.admin.publicapi.zone;

import com.dortedex.aam.admin.api.json.ContentZoneJson;
import com.dortedex.aam.admin.api.json.SourceSelectionJson;
import com.dortedex.aam.admin.api.json.ZoneCreateData;
import com.dortedex.aam.admin.api.json.ZoneJson;
import com.dortedex.aam.admin.api.json.ZoneSourceJson;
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
 * The OpenAPI annotations mark every operation here as needing the access_token security scheme
 * and group them under the "Content zones" tag in the generated docs.
 */
@SecurityRequirement(name = "access_token")
@Tag(name = "Content zones", description = "Content zone describes contents which should be played.")
public class ContentZoneController {

    /**
     * Shared by all endpoints; it is the only route to zone and source-selection data, so the
     * controller holds no state of its own beyond these two injected collaborators.
     */
    private final ZoneService zoneService;
    /**
     * Declared without type arguments, so it can take the raw Page values built in the list
     * methods and produce PagedModel instances for any element type.
     */
    private final PagedResourcesAssembler pagedResourcesAssembler;

    /**
     * Constructor injection keeps both collaborators final; both must be provided when the
     * controller is built.
     */
    public ContentZoneController(ZoneService zoneService,
        PagedResourcesAssembler pagedResourcesAssembler) {
        this.zoneService = zoneService;
        this.pagedResourcesAssembler = pagedResourcesAssembler;
    }

    /**
     * Get list of content zones
     */
    @Operation(summary = "A GET request to get list of content zones")
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(@ApiResponse(headers = {
        @Header(name = "Pagination-Count", description = "Total number of items"),
        @Header(name = "Pagination-Page", description = "Current page"),
        @Header(name = "Pagination-Limit", description = "Number of items per page"),
        @Header(name = "Link", description = "Links of first, previous, current, next and last page. E.g.: <br/> "
            + "<http://localhost/api/v1/contentZones?page=0&size=1&sort=name,asc>;rel=\"first\", <br/>"
            + "<http://localhost/api/v1/contentZones?page=1&size=1&sort=name,asc>;rel=\"prev\", <br/>"
            + "<http://localhost/api/v1/contentZones?page=2&size=1&sort=name,asc>;rel=\"self\", <br/>"
            + "<http://localhost/api/v1/contentZones?page=3&size=1&sort=name,asc>;rel=\"next\", <br/>"
            + "<http://localhost/api/v1/contentZones?page=6&size=1&sort=name,asc>;rel=\"last\"")}))
    public ResponseEntity<Page<ContentZoneJson>> listContentZones(
        @PageableDefault(sort = "name", value = 30) Pageable pageable,
        @Parameter(description = "Custom filter (optional) "
            + "<br/>Filtering by single attribute are done by ?filter[resource.prop] "
            + "<br/>Available filter attributes: [zone.name] <br/> Available operators: =like: <br/>Example: "
            + "<br/> GET /api/v1/contentZones?filter[zone.name]=like:MyZone") @RequestParam(defaultValue = "") HashMap paramMap) {
        // The single-element type list restricts the service query to CONTENT zones. paramMap
        // carries the query parameters, such as filter[zone.name]=like:MyZone, to listZones. With
        // no sort or size given, pageable defaults to 30 items sorted by name.
        Page contentZones = JsonTransformer.transformContZonesPageToPublic(
            zoneService.listZones(List.of(NetspkEAamZoneType.CONTENT), paramMap, pageable));

        // Builds the paged model whose links ResponseHandler can use for the Link header (first,
        // prev, self, next, last) shown in the example above.
        PagedModel<ContentZoneJson> contZonePagedModel = pagedResourcesAssembler.toModel(contentZones);

        // ResponseHandler gets the request pageable, the converted page and its model, and builds
        // the 200 response carrying the Pagination-Count, Pagination-Page and Pagination-Limit
        // headers.
        return new ResponseHandler()
            .addPaginationHeaders(HttpStatus.OK, pageable, contentZones, contZonePagedModel);

    }

    /**
     * Get content zone detail
     */
    @Operation(summary = "A GET request to get a content zone")
    @GetMapping(value = "{zoneId}", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<ContentZoneJson> getContentZone(
        @Parameter(description = "ID of the content zone") @PathVariable String zoneId) {

        // The public id string is turned into the service's id before the lookup. getZone receives
        // no zone type here, so the type of the zone is not checked by this call itself.
        ContentZoneJson contZone = JsonTransformer
            .transformContZoneToPublic(zoneService.getZone(JsonTransformer.transformIdFromPublic(zoneId)));

        return ResponseEntity.status(HttpStatus.OK).body(contZone);
    }

    @Operation(summary = "A HEAD request to check if content zone exists. Returns only HTTP headers")
    @RequestMapping(value = "{zoneId}", method = RequestMethod.HEAD)
    @ResponseStatus(HttpStatus.OK)
    public void getContentZoneHead(@Parameter @PathVariable int zoneId) {

        // The return value is ignored and the 200 status comes from @ResponseStatus. A missing
        // zone can only give a different status if getZoneSimple itself fails.
        zoneService.getZoneSimple(zoneId);

    }

    /**
     * Create a content zone
     */
    @Operation(summary = "A POST request to create a content zone")
    @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<ContentZoneJson> createContentZone(@RequestBody ContentZoneJson contZone) {

        // Turns the public body into the service's create input. This conversion is the
        // content-zone variant, distinct from the physical-zone one.
        ZoneCreateData data = JsonTransformer.transformToContZoneCreateData(contZone);

        // createZone returns the id of the new zone, which is needed to read the stored record
        // back.
        int createdContZoneId = zoneService.createZone(data);

        // Reading the zone back means the response carries whatever the service stored or filled
        // in, not just the echoed request body.
        ZoneJson createdContZone = zoneService.getZone(createdContZoneId);

        // Answers 201 Created with the stored zone converted back to the public shape.
        return ResponseEntity.status(HttpStatus.CREATED)
            .body(JsonTransformer.transformContZoneToPublic(createdContZone));
    }

    @Operation(summary = "A PATCH request for updating an existing content zone using JSON Patch (RFC6902)")
    @PatchMapping(value = "{zoneId}", consumes = "application/json-patch+json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void patchContentZone(@Parameter @PathVariable int zoneId, @RequestBody JsonPatch jsonPatch) {

        // This PATCH and mergeContentZone share the same path. Spring picks between them by the
        // request Content-Type, application/json-patch+json or application/merge-patch+json. The
        // CONTENT type is passed so the service applies the patch as a content zone.
        zoneService.patchZone(zoneId, NetspkEAamZoneType.CONTENT, jsonPatch);

    }

    @Operation(summary = "A PATCH request for updating an existing content zone using JSON Merge Patch (RFC7386)")
    @PatchMapping(value = "{zoneId}", consumes = "application/merge-patch+json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void mergeContentZone(@Parameter @PathVariable int zoneId, @RequestBody JsonMergePatch jsonMergePatch) {

        // Handles the application/merge-patch+json variant. The CONTENT type goes to the service
        // just as it does for the JSON Patch variant.
        zoneService.mergeZone(zoneId, NetspkEAamZoneType.CONTENT, jsonMergePatch);

    }

    /**
     * Delete content zone
     */
    @Operation(summary = "A DELETE request to delete a content zone")
    @DeleteMapping("{zoneId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteContentZone(@Parameter @PathVariable int zoneId) {

        // No zone type is passed, so this call is the same as the one made by the physical-zone
        // delete endpoint.
        zoneService.deleteZone(zoneId);

    }

    /**
     * Get content zone source assignments list
     */
    @Operation(summary = "A GET request to get a list of all sources assignments to a particular content zone.")
    @GetMapping(value = "{zoneId}/sourceSelections", produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(@ApiResponse(headers = {
        @Header(name = "Pagination-Count", description = "Total number of items"),
        @Header(name = "Pagination-Page", description = "Current page"),
        @Header(name = "Pagination-Limit", description = "Number of items per page"),
        @Header(name = "Link", description = "Links of first, previous, current, next and last page. E.g.: <br/> "
            + "<http://localhost/api/v1/15/sourceSelections?page=0&size=1&sort=name,asc>;rel=\"first\", <br/>"
            + "<http://localhost/api/v1/15/sourceSelections?page=1&size=1&sort=name,asc>;rel=\"prev\", <br/>"
            + "<http://localhost/api/v1/15/sourceSelections?page=2&size=1&sort=name,asc>;rel=\"self\", <br/>"
            + "<http://localhost/api/v1/15/sourceSelections?page=3&size=1&sort=name,asc>;rel=\"next\", <br/>"
            + "<http://localhost/api/v1/15/sourceSelections?page=6&size=1&sort=name,asc>;rel=\"last\"")}))
    public ResponseEntity<Page<SourceSelectionJson>> listSourceSelections(
        @PathVariable String zoneId, @PageableDefault(sort = "name", value = 30) Pageable pageable) {

        // The service id is used for the query, and the third argument is null. The original
        // public zoneId string is also handed to the page transformer alongside the page. Paging
        // defaults to 30 items sorted by name.
        Page<SourceSelectionJson> sourceSelections = JsonTransformer
            .transformZoneSourcesPageToPublic(zoneService.listZoneSources(
                    JsonTransformer.transformIdFromPublic(zoneId), pageable, null), zoneId);

        // Builds the paged model for this page, which ResponseHandler uses together with the page
        // to build the pagination headers.
        PagedModel<ZoneSourceJson> sourceSelectionsPagedModel = pagedResourcesAssembler
            .toModel(sourceSelections);

        // Returns 200 with the same pagination headers as the zone list, documented above with the
        // links for this sub-resource.
        return new ResponseHandler()
            .addPaginationHeaders(HttpStatus.OK, pageable, sourceSelections,
                sourceSelectionsPagedModel);
    }

    /**
     * Get a source assignment of the content zone
     */
    @Operation(summary = "A GET request to get a particular source assigned to a particular content zone.")
    @GetMapping(value = "{zoneId}/sourceSelections/{srcSelectionId}", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<SourceSelectionJson> getSourceSelection(@PathVariable String zoneId,
        @PathVariable String srcSelectionId) {

        // Both the zone id and the selection id are converted from their public form before the
        // lookup.
        ZoneSourceJson sourceSelection = zoneService.getZoneSource(JsonTransformer.transformIdFromPublic(zoneId),
                JsonTransformer.transformIdFromPublic(srcSelectionId));

        SourceSelectionJson result = JsonTransformer.transformZoneSourceToPublic(sourceSelection);
        // The content zone id is set from the path string exactly as the caller sent it, after the
        // transformer has built the rest of the object.
        result.setContentZoneId(zoneId);

        return ResponseEntity.status(HttpStatus.OK).body(result);

    }

    @Operation(summary = "A HEAD request to check if a source selection exists. Returns only HTTP headers")
    @RequestMapping(value = "{zoneId}/sourceSelections/{srcSelectionId}", method = RequestMethod.HEAD)
    @ResponseStatus(HttpStatus.OK)
    public void getSourceSelectionHead(@PathVariable String zoneId,
        @PathVariable String srcSelectionId) {

        // An existence check only: the result is discarded and the 200 status is fixed by
        // @ResponseStatus, so any other outcome must come from the service call.
        zoneService.getZoneSourceSimple(JsonTransformer.transformIdFromPublic(zoneId),
                JsonTransformer.transformIdFromPublic(srcSelectionId));

    }

    /**
     * Create source selection in content zone
     */
    @Operation(summary = "A POST request to assign a source to a particular content zone")
    @PostMapping(value = "{zoneId}/sourceSelections", consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<SourceSelectionJson> createSourceSelection(@PathVariable String zoneId,
        @RequestBody SourceSelectionJson sourceSelection) {

        // The body is converted to the service's form and stored under the converted zone id. The
        // call returns the new selection's id.
        int sourceSelectionId = zoneService.createZoneSource(
                JsonTransformer.transformIdFromPublic(zoneId),
                JsonTransformer.transformSourceSelectionFromPublic(sourceSelection));

        // Re-reads the new selection with the same converted zone id and the returned selection
        // id, so the response reflects the stored record.
        SourceSelectionJson result = JsonTransformer
            .transformZoneSourceToPublic(zoneService.getZoneSource(
                    JsonTransformer.transformIdFromPublic(zoneId), sourceSelectionId));

        // Answers with status 200 OK, which is the status set here for this create.
        return ResponseEntity.status(HttpStatus.OK).body(result);

    }

    /**
     * Delete source assignment from content zone
     */
    @Operation(summary = "A DELETE request to unassign the source from the content zone")
    @DeleteMapping("{zoneId}/sourceSelections/{srcSelectionId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteSourceSelection(@PathVariable String zoneId, @PathVariable String srcSelectionId) {

        // Both ids are converted from their public form before the service removes the assignment.
        // The 204 status comes from @ResponseStatus.
        zoneService.deleteZoneSource(JsonTransformer.transformIdFromPublic(zoneId),
                JsonTransformer.transformIdFromPublic(srcSelectionId));

    }

    /**
     * Merge patch source assignment of the content zone
     */
    @Operation(summary = "A PATCH request (RFC7386) to update the existing source assignment of the content zone")
    @PatchMapping(value = "{zoneId}/sourceSelections/{srcSelectionId}", consumes = "application/merge-patch+json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void mergeSourceSelection(@PathVariable String zoneId, @PathVariable String srcSelectionId,
        @RequestBody JsonMergePatch jsonMergePatch) {

        // Only merge-patch+json is mapped for source selections. The converted ids and the raw
        // patch go unchanged to the service, which applies them.
        zoneService.mergeZoneSource(JsonTransformer.transformIdFromPublic(zoneId),
                JsonTransformer.transformIdFromPublic(srcSelectionId), jsonMergePatch);
    }

}
