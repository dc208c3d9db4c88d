/*
 * Carries scheduler calendar preferences: the first weekday and the default queue timeout.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class GSCalendarJson {

    /**
     * This is a primitive int, so it reads 0 when never set, while queueTimeout stays null.
     */
    @Schema(description = "Day the week should start with in scheduler or opening hours. 1 is monday, 2 is tuesday, ...",
            example = "1")
    private int startingDay;
    @Schema(description = "Configuration of default timeout of all queued events in scheduler in seconds.", example = "60")
    private Integer queueTimeout;

}
