/*
 * Carries the settings of one audio input bridge, including its type, gain, power, audio profile,
 * mode and echo cancellation, plus a nested list of inputs; it extends DirtyFieldJson, and Lombok
 * generates accessors and a Fields class of name constants.
 */
package com.dortedex.aam.admin.api.json;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamInputMode;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamInputType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.FieldNameConstants;

@FieldNameConstants
@Getter
@Setter
public class BridgeJson extends DirtyFieldJson {

    @Schema(description = "Type of bridge", example = "MIC")
    private NetspkEAamInputType inputType;
    
    @Schema(description = "Input gain < -12, 55.25>", example = "10")
    private Integer inputGain;
    
    @Schema(description = "True when microphone has no battery", example = "true")
    private Boolean micPower;
    
    /**
     * Holds an id that refers into the endpoint's audio profiles rather than embedding the profile
     * itself.
     */
    @Schema(description = "Id of audio profile selected from endpoint audioProfiles", example = "1")
    private Integer audioProfile;
    
    @Schema(description = "True when source is used as a music source", example = "true")
    private Boolean bridge;
    
    @Schema(description = "Mute and automatic gain control switch.", example = "MUTE")
    private NetspkEAamInputMode mode;
    
    @Schema(description = "True when echo cancellation is enabled", example = "true")
    private Boolean echoCanceler;
    
    private List<InputJson> inputs;
}
