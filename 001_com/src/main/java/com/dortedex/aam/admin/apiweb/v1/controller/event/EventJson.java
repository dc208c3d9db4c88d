/*
 * Holds the start and end of an event as LocalDateTime, which carries no time zone or offset. The
 * class-level EventTimes annotation validates the two together.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.event;

import com.dortedex.aam.admin.validation.annotation.EventTimes;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * A scheduler calendar event; from must be before to.
 */
@EventTimes
@Getter
@Setter
public class EventJson {

    @Schema(description = "Start of the event")
    private LocalDateTime from;

    @Schema(description = "End of the event")
    private LocalDateTime to;
}
