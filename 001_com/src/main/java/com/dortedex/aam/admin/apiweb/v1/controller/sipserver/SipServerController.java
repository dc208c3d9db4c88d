/*
 * REST endpoints under /webapi/v1/sipServers that list, read, create, replace, merge-patch and
 * delete SIP servers. Every handler delegates to SipServerService. Reads require the
 * AAM_SIP_SERVER_READ permission and changes require AAM_SIP_SERVER_WRITE. Because the class is
 * @Validated, path IDs pass the SipServerExists constraint before a handler body runs. Creation
 * validates the body, then reads the new server back so the response shows what was stored.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipserver;

import com.dortedex.aam.admin.annotation.Authorize;
import com.dortedex.aam.admin.service.telephony.SipServerService;
import com.dortedex.aam.admin.validation.annotation.SipServerExists;

import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.common.spring.web.page.UnpagedCollectionWrapper;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST controller for managing SIP servers for the telephony configuration.
 */
@RestController
@RequestMapping("/webapi/v1/sipServers")
@Tag(name = "SIP servers",
    description = "sipServers resource is used to create, modify and list of SIP Servers for the telephony configuration.")
@Validated
public class SipServerController {

    /**
     * The only dependency, supplied through the constructor; all data access goes through it.
     */
    private final SipServerService sipServerService;

    public SipServerController(SipServerService sipServerService) {
        this.sipServerService = sipServerService;
    }

    @Authorize(SecEPermission.AAM_SIP_SERVER_READ)
    @Operation(summary = "Retrieve a list of SIP Servers",
        description = "A GET request lists of SIP servers.")
    @ApiResponses(value = {
        @ApiResponse(responseCode = "200", description = "Success")
    })
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public UnpagedCollectionWrapper<SipServerJson> getSipServers() {
        // Returns the whole list at once, wrapped without paging.
        List<SipServerJson> servers = sipServerService.listSipServers();
        return new UnpagedCollectionWrapper<>(servers);
    }

    @Authorize(SecEPermission.AAM_SIP_SERVER_READ)
    @Operation(summary = "Retrieve a SIP Server",
        description = "A GET request to get a particular SIP server.")
    @ApiResponses(value = {
        @ApiResponse(responseCode = "200", description = "Success")
    })
    @GetMapping(value = "{sipServerId}", produces = MediaType.APPLICATION_JSON_VALUE)
    public SingleWrapper<SipServerJson> getSipServer(
        @Parameter(description = "ID of SIP server")
        @PathVariable
        @SipServerExists
        int sipServerId) {
        // Reached only after the SipServerExists constraint on sipServerId has run.
        SipServerJson server = sipServerService.getSipServer(sipServerId);
        return new SingleWrapper<>(server);
    }

    @Authorize(SecEPermission.AAM_SIP_SERVER_WRITE)
    @Operation(summary = "Create a SIP Server",
        description = "A POST request to create a SIP server.")
    @ApiResponses(value = {
        @ApiResponse(responseCode = "201", description = "Created")
    })
    @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE,
        produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public SingleWrapper<SipServerJson> createSipServer(
        @RequestBody
        @Valid SipServerJson sipServerJson) {
        // The service returns only the new ID. Reading the server back makes the response show the
        // stored record, including its assigned ID, instead of echoing the request body.
        int svrId = sipServerService.createSipServer(sipServerJson);
        SipServerJson server = sipServerService.getSipServer(svrId);
        return new SingleWrapper<>(server);
    }

    @Authorize(SecEPermission.AAM_SIP_SERVER_WRITE)
    @Operation(summary = "Update a SIP Server",
        description = "A PUT request for updating an existing SIP server.")
    @ApiResponses(value = {
        @ApiResponse(responseCode = "204", description = "No Content")
    })
    @PutMapping(value = "{sipServerId}",
        consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateSipServer(
        @Parameter(description = "ID of SIP server")
        @PathVariable
        @SipServerExists
        int sipServerId,
        @RequestBody
        SipServerJson sipServerJson) {
        // Unlike create, the body has no @Valid, so its field constraints are not checked on this
        // path; only the path ID is validated.
        sipServerService.updateSipServer(sipServerId, sipServerJson);
    }

    @Authorize(SecEPermission.AAM_SIP_SERVER_WRITE)
    @PatchMapping(value = "{sipServerId}",
        consumes = "application/merge-patch+json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void patchSipServer(
        @Parameter(description = "ID of SIP server")
        @PathVariable
        @SipServerExists
        int sipServerId,
        @RequestBody
        SipServerJson sipServerJson) {
        // Accepts application/merge-patch+json but calls the same service method as PUT. Any
        // difference between a full replacement and a merge therefore depends on how the service
        // treats the deserialized object.
        sipServerService.updateSipServer(sipServerId, sipServerJson);
    }

    @Authorize(SecEPermission.AAM_SIP_SERVER_WRITE)
    @Operation(summary = "Delete a SIP Server",
        description = "A DELETE request for deleting an existing SIP server.")
    @ApiResponses(value = {
        @ApiResponse(responseCode = "204", description = "No Content")
    })
    @DeleteMapping("{sipServerId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteSipServer(
        @Parameter(description = "ID of SIP server")
        @PathVariable
        @SipServerExists
        int sipServerId) {
        // Responds 204 with no body once the service returns; the ID has already passed the
        // existence check.
        sipServerService.deleteSipServer(sipServerId);
    }
}
