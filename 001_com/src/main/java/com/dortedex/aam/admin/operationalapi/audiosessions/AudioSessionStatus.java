/*
 * Response object describing one audio session: its id, playing status, playback start time, and
 * which devices carry it fully or not. Lombok generates accessors plus equals and hashCode over
 * all five fields, so two statuses are equal only when every value matches, including the order of
 * the device lists.
 */
package com.dortedex.aam.admin.operationalapi.audiosessions;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Schema(description = "Audio session status object")
@Getter
@Setter
@EqualsAndHashCode
public class AudioSessionStatus {
    @Schema(description = "Unique audio session id", example = "156", accessMode = Schema.AccessMode.READ_ONLY, requiredMode = Schema.RequiredMode.REQUIRED)
    String id;

    /**
     * Stored as a String but documented with the nested enum, so valid values are exactly
     * notPlaying and playing.
     */
    @Schema(description = "Status of this audio session.",
            implementation = AudioSessionEStatus.class,
            requiredMode = Schema.RequiredMode.REQUIRED)
    String status;

    /**
     * A preformatted String, not a date type, so the offset-bearing format in the example is up to
     * whoever fills it.
     */
    @Schema(description = "Time when audioSession started playing.",
            example = "2023-01-12 12:53:32+0100",
            requiredMode = Schema.RequiredMode.REQUIRED)
    String playbackStarted;

    @ArraySchema(
            arraySchema = @Schema(
                    description = "A list of devices that successfully received and playing the entirety of this announcement.",
                    example = "[\"dev_1\",\"dev_15\"]"),
            schema = @Schema(requiredMode = Schema.RequiredMode.REQUIRED))
    List<String> availableDevices;

    /**
     * Holds the counterpart of availableDevices: devices where a higher-priority announcement cut
     * this one partly or fully.
     */
    @ArraySchema(
            arraySchema = @Schema(
                    description = "A list of devices where this announcement is partially or fully outprioritised by a higher priority announcement.",
                    example = "[\"dev_2\",\"dev_13\"]"),
            schema = @Schema(requiredMode = Schema.RequiredMode.REQUIRED))
    List<String> unavailableDevices;

    /**
     * Lower-case constants, so name() yields the exact status strings used in the status field.
     */
    public enum AudioSessionEStatus {
        notPlaying,
        playing
    }
}
