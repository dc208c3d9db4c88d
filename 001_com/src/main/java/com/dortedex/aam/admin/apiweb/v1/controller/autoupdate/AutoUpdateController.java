/*
 * Exposes the auto-update check at /webapi/v1/autoUpdate with three handlers. A GET reads the
 * current status, a PATCH changes how often checks run, and a POST runs a check at once and
 * returns the resulting status. Every handler forwards to the single AutoUpdateService field,
 * which Lombok's all-args constructor fills, so the controller keeps no state of its own.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.autoupdate;

import com.dortedex.aam.admin.annotation.Authorize;
import com.dortedex.aam.admin.api.json.AutoUpdatePatch;
import com.dortedex.aam.admin.api.json.AutoUpdateStatus;
import com.dortedex.aam.admin.service.AutoUpdateService;

import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import lombok.AllArgsConstructor;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/autoUpdate")
@Tag(name = "Auto update", description = "Auto update is used for checking of new versions of the software")
@AllArgsConstructor
public class AutoUpdateController {

    private final AutoUpdateService autoUpdateService;

    /**
     * This is the only read-only handler here, so it is the only one that names the read
     * permission; the other two name the write permission.
     */
    @Authorize(SecEPermission.AAM_AUTO_UPDATE_READ)
    @Operation(
            summary = "Get auto update status",
            description = "A GET request to get information about auto update")
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public AutoUpdateStatus getAutoUpdateStatus() {
        return autoUpdateService.getStatus();
    }


    @Authorize(SecEPermission.AAM_AUTO_UPDATE_WRITE)
    @Operation(
            summary = "Patch check period",
            description = "A PATCH request to change check period for checking new updates")
    @PatchMapping(consumes = "application/merge-patch+json")
    public void patchAutoUpdatePeriod(@RequestBody @Valid AutoUpdatePatch patch) {
        autoUpdateService.patchPeriod(patch);
    }

    /**
     * Unlike the PATCH, this returns a body: the status produced by the check the service has just
     * run.
     */
    @Authorize(SecEPermission.AAM_AUTO_UPDATE_WRITE)
    @Operation(
            summary = "Perform check now",
            description = "A POST request that will immediately perform auto update check")
    @PostMapping
    public AutoUpdateStatus checkAutoUpdateNow() {
        return autoUpdateService.checkNow();
    }

}
