/*
 * Request body for a test tone on one sink. sinkId is checked by @SinkExists during validation,
 * and both fields are primitive ints that are 0 when omitted.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.validation.annotation.SinkExists;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TestToneData {
    @Schema(description = "ID of the sink", example = "7")
    @SinkExists
    int sinkId;

    @Schema(description = "Length of the tone in seconds. Set to 0 stops the playing tone", example = "5")
    int toneLength;
}
