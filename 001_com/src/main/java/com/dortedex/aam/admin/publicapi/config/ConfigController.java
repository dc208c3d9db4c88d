/*
 * Exposes the server configuration and the network-management settings as JSON over GET and PUT,
 * with each handler delegating straight to the injected ConfigService. Reads return the service's
 * JSON object as the response body. Writes pass the request body to the matching update method and
 * answer 204 with no content, so a client must issue a GET to see the stored result.
 */
package com.dortedex.aam.admin.publicapi.config;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.dortedex.aam.admin.api.json.GlobalServerJson;
import com.dortedex.aam.admin.api.json.NetManagementJson;
import com.dortedex.aam.admin.service.ConfigService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * We can read configuration or update it.
 */
@SecurityRequirement(name = "access_token")
@Tag(name = "Config", description = "Config resource is used to get or update a configuration.")
public class ConfigController {

	/**
	 * Field injection; the controller keeps no state of its own beyond this service.
	 */
	@Autowired
	private ConfigService configService;

	@Operation(summary = "A GET request to get the configuration of server.")
	@ApiResponses(value = {@ApiResponse(responseCode = "200", description = "Actual configuration")})
	@GetMapping(value = "server", produces = APPLICATION_JSON_VALUE)
	public GlobalServerJson getGlobalServer() {
		return configService.getGlobalServer();
	}

	@Operation(summary = "A GET request to get the server network data.")
	@ApiResponses(value = {@ApiResponse(responseCode = "200", description = "Actual speaker port")})
	@GetMapping(value = "netManagement", produces = APPLICATION_JSON_VALUE)
	public NetManagementJson getNetManagement() {
		return configService.getNetManagement();
	}

	/**
	 * Spring deserializes the whole body into GlobalServerJson before the call, so a malformed
	 * body fails before configService is reached.
	 */
	@Operation(summary = "A PUT request for updating server configuration.")
	@ApiResponses(value = {@ApiResponse(responseCode = "204", description = "Updated configuration")})
	@PutMapping(value = "server", consumes = APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.NO_CONTENT)
	public void updateGlobalServer(@RequestBody GlobalServerJson globalServerJson) {
		configService.updateGlobalServer(globalServerJson);
	}

	@Operation(summary = "A PUT request for updating server network data.")
	@ApiResponses(value = {@ApiResponse(responseCode = "204", description = "Updated speaker port")})
	@PutMapping(value = "netManagement", consumes = APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.NO_CONTENT)
	public void updateNetManagement(@RequestBody NetManagementJson msgbtJson) {
		configService.updateNetManagement(msgbtJson);
	}

}
