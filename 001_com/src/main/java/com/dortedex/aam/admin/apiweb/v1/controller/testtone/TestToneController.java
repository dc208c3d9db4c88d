/*
 * REST endpoint that accepts a test tone request as JSON and passes it to
 * TestToneService.createCommand. The @Authorize check with the devices-write permission and bean
 * validation of the body both apply before the service is called. The controller itself keeps no
 * state beyond the injected service. It always answers 201 with no body, because the handler
 * returns void.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.testtone;

import com.dortedex.aam.admin.annotation.Authorize;
import com.dortedex.aam.admin.api.json.TestToneData;
import com.dortedex.aam.admin.service.TestToneService;

import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import org.springframework.http.HttpStatus;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/testTone")
@Validated
@Tag(name = "Test Tone", description = "testTone resource is used to play/stop the tone from speaker")
public class TestToneController {
        
        private final TestToneService testToneService;
        
        public TestToneController(final TestToneService testToneService) {
        
                this.testToneService = testToneService;
        }
        
        @Authorize(SecEPermission.AAM_DEVICES_WRITE)
        @Operation(summary = "Play/Stop a Test Tone", description = "A POST request to play/stop the test tone from speaker")
        @PostMapping(consumes = {"application/json"})
        @ResponseStatus(HttpStatus.CREATED)
        public void playTone(@RequestBody @Valid TestToneData TestToneData) {
                // Whether the tone plays or stops is left to the service and the submitted data.
                this.testToneService.createCommand(TestToneData);
        }
}
