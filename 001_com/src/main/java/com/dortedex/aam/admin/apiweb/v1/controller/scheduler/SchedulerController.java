/*
 * REST endpoints under /webapi/v1/schedulers that create, update, delete and read schedulers, plus
 * an overlap check. Each handler passes its path id and JSON body to SchedulerService, which does
 * the real work, and wraps any result in SingleWrapper. @Validated on the class turns on
 * method-level validation, so the @SchedulerExists checks on path ids run before a handler body.
 * Write handlers carry AAM_SCHEDULER_WRITE and the read handler carries AAM_SCHEDULER_READ. Create
 * and update bodies are marked @Valid, so field constraints on SchedulerJson are checked before
 * the service is called.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.scheduler;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.dortedex.aam.admin.annotation.Authorize;
import com.dortedex.aam.admin.service.SchedulerService;
import com.dortedex.aam.admin.validation.annotation.SchedulerExists;

import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/schedulers")
@Tag(name = "Scheduler", description = "Scheduler resource is used to set the moment when the source should play into zone.")
@Validated
public class SchedulerController {
    /**
     * Injected through the constructor and shared by all handlers; it is the only state the
     * controller holds.
     */
    private final SchedulerService schedulerService;

    public SchedulerController(SchedulerService schedulerService) {
        this.schedulerService = schedulerService;
    }

    @Authorize(SecEPermission.AAM_SCHEDULER_WRITE)
    @Operation(summary = "Create a Scheduler", description = "A POST request for creating the scheduler.")
    @ApiResponses({@ApiResponse(responseCode = "201", description = "Created")})
    @PostMapping(produces ={APPLICATION_JSON_VALUE}, consumes = {APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.CREATED)
    public ResponseEntity<SingleWrapper<SchedulerJson>> createScheduler(@RequestBody @Valid SchedulerJson schedulerJson) {
        // The service returns the stored scheduler, which is sent back in place of the request
        // body, so fields the service fills in reach the client.
        SchedulerJson scheduler = schedulerService.createScheduler(schedulerJson);
        // A ResponseEntity status takes precedence over @ResponseStatus, so the 201 is set here
        // explicitly and agrees with the annotation.
        return new ResponseEntity<>(new SingleWrapper<>(scheduler), HttpStatus.CREATED);
    }

    @Authorize(SecEPermission.AAM_SCHEDULER_WRITE)
    @Operation(summary = "Update a Scheduler", description = "A PUT request for updating the scheduler.")
    @ApiResponses({@ApiResponse(responseCode = "204", description = "No Content")})
    @PutMapping(consumes = {APPLICATION_JSON_VALUE},
            value = "{schedulerId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateScheduler(
            @Parameter(description = "ID of scheduler") @PathVariable @SchedulerExists int schedulerId,
            @RequestBody @Valid SchedulerJson schedulerJson) {
        // The id comes only from the path, and the body supplies the new values; a void return
        // with @ResponseStatus gives 204 and no body.
        schedulerService.updateScheduler(schedulerId, schedulerJson);
    }

    @Authorize(SecEPermission.AAM_SCHEDULER_WRITE)
    @Operation(summary = "Delete a Scheduler", description = "A DELETE request for deleting a scheduler.")
    @ApiResponses({@ApiResponse(responseCode = "204", description = "No Content")})
    @DeleteMapping(value = "{schedulerId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteScheduler(@Parameter(description = "ID of scheduler") @PathVariable @SchedulerExists int schedulerId) {
        // The id has already passed the @SchedulerExists check, so only existing ids reach the
        // service; the result is 204 with no body.
        schedulerService.deleteScheduler(schedulerId);
    }

    @Authorize(SecEPermission.AAM_SCHEDULER_READ)
    @Operation(summary = "Retrieve a Scheduler", description = "A GET request to get data of existing scheduler which is bound to relation zone-source.")
    @ApiResponses({@ApiResponse(responseCode = "200", description = "OK")})
    @GetMapping(value = "{schedulerId}", produces = {APPLICATION_JSON_VALUE})
    public SingleWrapper<SchedulerJson> getScheduler(@Parameter(description = "ID of scheduler") @PathVariable @SchedulerExists int schedulerId) {
        // The scheduler is returned wrapped in SingleWrapper, so the JSON has the same shape as
        // the create response.
        SchedulerJson schedulerJson = schedulerService.getScheduler(schedulerId);
        return new SingleWrapper<>(schedulerJson);
    }

    @Operation(summary = "Check if times are conflicting with another event", description = "A POST request to check if times are conflicting with another event")
    @PostMapping("checkOverlap")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "204", description = "No Content"),
            @ApiResponse(responseCode = "409", description = "Conflict", content = @Content(schema = @Schema(type =
                    "object", implementation = AxisErrorResponse.class)))
    })
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void validateEventTimes(@RequestBody SchedulerJson schedulerJson) {
        // The handler returns nothing itself, so the documented 409 can only come from an
        // exception thrown by the service; a normal return gives 204. The body has no @Valid here,
        // so SchedulerJson field constraints are not checked before the overlap test.
        schedulerService.checkTimesOverlapped(schedulerJson);
   }

}
