/*
 * Request body holding a set of sink ids. Because the ids bind into a Set, duplicates in the JSON
 * array collapse into one entry, and the @NotNull and per-element @SinkExists checks apply only
 * where the body is validated.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sink;

import com.dortedex.aam.admin.validation.annotation.SinkExists;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.Set;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class SinksBulkJson {

    @NotNull
    @ArraySchema(schema = @Schema(
            description = "Array of IDs of sinks to unassign from any zones"
    ))
    private Set<@SinkExists Integer> sinkIds;

}
