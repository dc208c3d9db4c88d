/*
 * Request body for playing audio files within a session, built on DirtyFieldJson. It carries the
 * file ids and a repeat count and, for ONEWAY sessions, the visual profile mode, profile id and
 * override text. The profile id and the text have validation annotations, both set with required =
 * false so a missing value is allowed.
 */
package com.dortedex.aam.admin.operationalapi.audiosessions;

import com.dortedex.aam.admin.api.json.DirtyFieldJson;
import com.dortedex.aam.admin.validation.annotation.SupportedCharset;
import com.dortedex.aam.admin.validation.annotation.VisualProfileExists;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class AudioSessionPlayFile extends DirtyFieldJson {
    @Getter
    @Setter
    @ArraySchema(
            arraySchema = @Schema(
                    description = "The ids of the audio files to play",
                    example = "[\"15\",\"19\"]"),
            schema = @Schema(requiredMode = Schema.RequiredMode.REQUIRED))
    List<String> fileIds;

    /**
     * Boxed Integer, so an omitted value is null rather than the documented default of 1. A value
     * of 0 or any negative number means the files repeat until they are stopped.
     */
    @Getter
    @Setter
    @Schema(description = "Indicating number of times the audio files will be played. A number lower or equal to zero indicates an infinite number of repetitions (stopped by calling stopAudioFiles or deleting the audioSession)",
            defaultValue = "1",
            requiredMode = Schema.RequiredMode.NOT_REQUIRED,
            example = "[\"15\",\"19\"]")
    Integer repeat;

    /**
     * An enum rather than a Boolean, so a third DEFAULT state can defer to the site's visual
     * profiles.
     */
    @Getter
    @Setter
    @Schema(description = "TRUE if visual profile should be used. DEFAULT if visual profiles from site should be used. False if no visuals should be used. Only for type ONEWAY.",
            implementation = NetspkEAamDefaultBool.class)
    private NetspkEAamDefaultBool visualProfileEnabled;

    /**
     * Optional id of the profile to use. It is annotated with VisualProfileExists, and required =
     * false lets it be left out.
     */
    @Getter
    @Setter
    @Schema(description = "Id of visual profile.")
    @VisualProfileExists(required = false)
    private Long visualProfileId;

    /**
     * Optional override for the profile text, annotated with SupportedCharset and required =
     * false.
     */
    @Getter
    @Setter
    @SupportedCharset(required = false)
    @Schema(description = "Custom text which overrides default text from visual profile. Only for type ONEWAY")
    private String customText;
}
