/*
 * Binds a source to a content zone with its timing. from and to come from EventJson and are
 * validated by its EventTimes check. Timing is either absolute, or relative through
 * relativeOpenTime with openingHoursId. Repetition reads days, recurrence and endType.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.scheduler;

import com.dortedex.aam.admin.api.json.SchedulerSourceJson;
import com.dortedex.aam.admin.apiweb.v1.controller.event.EventJson;
import com.dortedex.aam.admin.validation.annotation.ColorExists;
import com.dortedex.aam.admin.validation.annotation.ZoneExists;

import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerEndType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * When a source plays into a content zone: its first run lasts from - to (whole minutes), or is
 * relative to the opening hours on the day of from; repeated every recurrence weeks on the given
 * days until the end condition.
 */
@Getter
@Setter
public class SchedulerJson extends EventJson {

    @Schema(description = "ID of scheduler (read-only)", accessMode = Schema.AccessMode.READ_ONLY)
    private Integer id;

    @Schema(description = "Name of scheduler")
    private String name;

    /**
     * ZoneExists is given types = CONTENT, restricting its check to content zones.
     */
    @Schema(description = "ID of the content zone")
    @ZoneExists(types = NetspkEAamZoneType.CONTENT)
    private Integer zoneId;

    @Schema(description = "Source played by the scheduler")
    @Valid
    private SchedulerSourceJson source;

    @Schema(description = "ID of the colour of the scheduler")
    @ColorExists(required = false)
    private Integer colorId;

    @Schema(description = "ID of the opening hours the relative open time refers to")
    private Integer openingHoursId;

    /**
     * Paired with openingHoursId. When set, the run times come from these offsets rather than from
     * from and to.
     */
    @Schema(description = "Start and end relative to the opening hours, instead of the time of startDate and length")
    private RelativeOpenTimeJson relativeOpenTime;

    @ArraySchema(schema = @Schema(description = "Days of week to repeat on; empty for a single run"))
    private List<DaysEnum> days;

    /**
     * Counts in weeks: 1 repeats every week on the listed days, 2 every other week.
     */
    @Schema(description = "Repeat every N weeks")
    private Integer recurrence;

    @Schema(description = "How the repetition ends")
    private DbitfESchedulerEndType endType;

    /**
     * Only one of endDate and endOccurrences applies, chosen by endType.
     */
    @Schema(description = "End date, for the end type by date")
    private LocalDateTime endDate;

    @Schema(description = "Number of runs, for the end type by occurrences")
    private Integer endOccurrences;
}
