/*
 * Carries the server's current date and time as separate numeric parts, along with the day of
 * week, zone id, zone offset and an ISO 8601 string. It has only plain Lombok getters and setters
 * and does no validation or conversion of its own, so whatever fills it must keep the parts
 * consistent with each other.
 */
package com.dortedex.aam.admin.api.json;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.DayOfWeek;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LocalDateTimeJson {

    @Schema(example = "2023", description = "Year of the server local date")
    private int year;

    @Schema(example = "9", description = "Month of the server local date")
    private int month;

    @Schema(example = "25", description = "Day of month of the server local date")
    private int day;

    @Schema(example = "15", description = "Hour of the server local time")
    private int hour;

    @Schema(example = "15", description = "Minute of the server local time")
    private int minute;

    @Schema(example = "28", description = "Second of the server local time")
    private int second;

    /**
     * Jackson writes this enum by its constant name, which matches the example value.
     */
    @Schema(example = "MONDAY", description = "Day of week of the server local date")
    private DayOfWeek dayOfWeek;

    @Schema(example = "Europe/Berlin", description = "Zone ID of the server")
    private String zoneId;

    @Schema(example = "+02:00", description = "Zone offset of the server")
    private String zoneOffset;

    @Schema(example = "2023-09-25T15:15:28+02:00", description = "ISO 8601 formatted string of the server local date and time")
    private String iso8601;

}
