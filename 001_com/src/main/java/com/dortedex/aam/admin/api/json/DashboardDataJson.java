/*
 * Aggregates the dashboard state of a site into one response: flags for mute, enablement,
 * interface validity and a pending update, nested device and volume summaries, license state, and
 * the multicast checker's run state, result and times.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.LicenseStateJson;
import com.dortedex.aam.admin.enums.AamResultStatus;
import com.dortedex.aam.admin.enums.AamResultStatusDeserializer;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class DashboardDataJson {

    /**
     * The primitive flags cannot be null, so an unset one reads as false, whereas
     * multicastCheckerRunning is a Boolean and can stay null when nothing set it.
     */
    @Schema(description = "True if site is muted.")
    private boolean siteMuted;

    @Schema(description = "True if site is enabled.")
    private boolean siteEnabled;

    @Schema(description = "True if selected interface is not valid.")
    private boolean invalidInterface;

    @Schema(description = "True if update is ready to be installed.")
    private boolean updateReady;

    @Schema(description = "Contains data about number of connected devices.")
    private DashboardDevicesData devicesData;

    @Schema(description = "Contains mute flags on categories.")
    private DashboardVolumesData volumesData;

    @Schema(description = "Information about state of current license.")
    private LicenseStateJson licenseState;

    @Schema(description = "True if multicast checker is running.")
    private Boolean multicastCheckerRunning;

    /**
     * Only deserialization is customized here, through AamResultStatusDeserializer instead of
     * Jackson's default enum handling.
     */
    @JsonDeserialize(using = AamResultStatusDeserializer.class)
    private AamResultStatus multicastCheckerResultStatus;

    /**
     * Both time fields use a seconds-only string pattern, so any fractional seconds are not
     * written on output.
     */
    @JsonSerialize( using = LocalDateTimeSerializer.class )
    @JsonDeserialize( using = LocalDateTimeDeserializer.class )
    @JsonFormat( shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss" )
    private LocalDateTime plannedEndTime;

    @JsonSerialize( using = LocalDateTimeSerializer.class )
    @JsonDeserialize( using = LocalDateTimeDeserializer.class )
    @JsonFormat( shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss" )
    private LocalDateTime endTime;

}
