/*
 * Exposes a single DELETE on /webapi/v1/assignedDevices that takes an AssignedDevicesJson body and
 * passes it unchanged to DeviceService.deleteDevices. The injected service is the only state, and
 * it is set once in the constructor.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.assigneddevice;

import com.dortedex.aam.admin.annotation.Authorize;
import com.dortedex.aam.admin.api.json.AssignedDevicesJson;
import com.dortedex.aam.admin.service.DeviceService;

import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "AssignedDevices", description = "AssignedDevices resource is used to prepare such device for modification. This actually means to create a record to be modified or delete it. ")
@RestController
@RequestMapping("/webapi/v1/assignedDevices")
public class AssignedDeviceController {

    private final DeviceService deviceService;

    public AssignedDeviceController(DeviceService deviceService) {
        this.deviceService = deviceService;
    }

    @Authorize(SecEPermission.AAM_DEVICES_WRITE)
    @DeleteMapping(consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Operation(
            summary = "Delete assigned devices",
            description = "A DELETE request to delete assigned devices")
    @ApiResponses(value = {@ApiResponse(responseCode = "204", description = "No content"),
            @ApiResponse(responseCode = "401", description = "Unauthorized",
                    content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    public void deleteDevices(@RequestBody @Valid AssignedDevicesJson assignedDevicesJson) {
        // @Valid runs bean validation first, so a body that breaks its constraints is rejected
        // before this line and never reaches the service.
        deviceService.deleteDevices(assignedDevicesJson);
    }
}
