/*
 * Defines the fields shared by audio session requests, documented for the OpenAPI schema: target
 * ids, a priority level and an optional custom id. The annotations only shape the published
 * schema. None of them checks the values, and Lombok adds the accessors field by field.
 */
package com.dortedex.aam.admin.operationalapi.audiosessions;

import com.dortedex.aam.admin.api.json.SourcePriorityGroup;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Schema(description = "Base audio session object.")
public class AudioSessionBase {
    /**
     * The list itself is required in the schema, and each target is a prefixed id string, as in
     * the zone and device example.
     */
    @ArraySchema(
            arraySchema = @Schema(
                    description = "The targets of this audio session. Targets of type \"physicalZone\" and \"device\" are accepted.",
                    example = "[\"zon_1\",\"dev_15\"]"),
            schema = @Schema(requiredMode = Schema.RequiredMode.REQUIRED))
    @Getter
    @Setter
    List<String> targets;

    /**
     * Kept as a plain String, but documented with SourcePriorityGroup so the schema shows its
     * allowed values. The field has no initializer, so an omitted prio stays null here even though
     * LOW is documented as the default.
     */
    @Schema(description = "The priority parameter indicates the relative priority of an audio session compared to other audio playing. Sessions with a higher priority will automatically silence lower priority audio sessions in the same targets. If multiple API audio sessions are active simultaneously with the same priority to the same targets, the first audio session will have higher priority. The audio session priority levels (high, medium, low) correspond to the paging priority groups in the web interface in Scheduling & Destinations > Content Priorities > Paging. New audio sessions will be placed at the lowest priority in the priority group.",
            example = "HIGH",
            implementation = SourcePriorityGroup.class,
            defaultValue = "LOW",
            requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    @Getter
    @Setter
    String prio;

    /**
     * Optional and unchecked in this class, so any uniqueness must be enforced by whatever
     * consumes it.
     */
    @Getter
    @Setter
    @Schema(description = "Custom ID to uniquely identify audio session", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    String customId;

}
