/*
 * Switches devices between unmanaged and managed states in bulk. POST hands the validated
 * AssignedDevicesJson to DeviceService.createDevices, and DELETE hands it to deleteDevices. Both
 * answer 204 without a body. Per the operation docs, deleting drops custom values such as name and
 * outputGain.
 */
package com.dortedex.aam.admin.publicapi.device;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.dortedex.aam.admin.api.json.AssignedDevicesJson;
import com.dortedex.aam.admin.service.DeviceService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@SecurityRequirement(name = "access_token")
@Tag(name = "Assigned Devices",
		description = "assigneddevices resource is used to prepare such device for modification. This actually " +
				"means to create a record to be modified or delete it.")
public class AssignedDeviceController {

	/**
	 * Field injection; this service performs all the work of both endpoints.
	 */
	@Autowired
	private DeviceService deviceService;


	@Operation(summary = "A DELETE request for deleting devices enabled by POST operation. Custom fields like 'name' or " +
			"'outputGain' will be lost and device switches into UNMANAGED status.")
	@ApiResponses(value = {@ApiResponse(responseCode = "204", description = "Deleted devices")})
	@DeleteMapping(consumes = APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.NO_CONTENT)
	public void deleteDevices(@RequestBody @Valid AssignedDevicesJson assignedDevicesJson) {
		deviceService.deleteDevices(assignedDevicesJson);
	}

	/**
	 * Neither mapping has a path value, so POST and DELETE share the same resource path and differ
	 * only by HTTP method.
	 */
	@Operation(summary = "A POST request for creation device. This operation also means switching from UNMANAGED " +
			"status to one of managed statuses.")
	@ApiResponses(value = {@ApiResponse(responseCode = "204", description = "Updated devices")})
	@PostMapping(consumes = APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.NO_CONTENT)
	public void createDevices(@RequestBody @Valid AssignedDevicesJson assignedDevicesJson) {
		deviceService.createDevices(assignedDevicesJson);
	}
}
