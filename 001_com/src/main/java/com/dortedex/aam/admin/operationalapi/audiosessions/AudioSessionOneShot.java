/*
 * Request body for a one-shot play that adds playback options to the session fields: file ids as
 * strings, a repeat count, a visual profile switch and id, and custom text. Because type ids are
 * switched off on this class, Jackson binds JSON directly to it and ignores the inherited subtype
 * mapping.
 */
package com.dortedex.aam.admin.operationalapi.audiosessions;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Body of a one-shot play: the targets and priority of a temporary HTTP session and the files of
 * AudioSessionPlayFile. It carries no "type", so type ids are switched off here.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
@Schema(description = "One-shot play of audio files.")
@Getter
@Setter
public class AudioSessionOneShot extends AudioSessionBaseType {
    @Schema(description = "The ids of the audio files to play", example = "[\"15\",\"19\"]")
    List<String> fileIds;

    /**
     * The documented default of 1 is only schema text. The field itself stays null when the
     * property is absent.
     */
    @Schema(description = "Number of times the audio files are played; zero or less repeats until stopped", defaultValue = "1")
    Integer repeat;

    @Schema(description = "Visual profile use, as in playAudioFiles", implementation = NetspkEAamDefaultBool.class)
    NetspkEAamDefaultBool visualProfileEnabled;

    /**
     * Declared as Long, while the stored text profile ids are Integer, so any code that stores it
     * has to convert.
     */
    @Schema(description = "Id of visual profile.")
    Long visualProfileId;

    @Schema(description = "Custom text which overrides default text from visual profile.")
    String customText;
}
