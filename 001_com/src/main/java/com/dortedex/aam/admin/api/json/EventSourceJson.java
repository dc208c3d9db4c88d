/*
 * Extends SchedulerSourceJson with the source's name, its priority and whether it is currently
 * selected. These are marked read-only only in the OpenAPI schema; Jackson still accepts them
 * through the setters.
 */
package com.dortedex.aam.admin.api.json;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter
@Setter
public class EventSourceJson extends SchedulerSourceJson {
    @Schema(description = "Name of source", example = "123", accessMode = Schema.AccessMode.READ_ONLY)
    private String sourceName;

    @Schema(description = "Priority of source", accessMode = Schema.AccessMode.READ_ONLY)
    private Integer priority;

    @Schema(description = "True if this source is currently selected", accessMode = Schema.AccessMode.READ_ONLY)
    private Boolean active;
}
