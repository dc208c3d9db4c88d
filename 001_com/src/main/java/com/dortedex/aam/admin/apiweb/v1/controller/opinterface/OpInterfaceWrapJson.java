/*
 * Pairs the configured web sources with the zones and sinks currently busy, so one response gives
 * both configuration and live state.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.opinterface;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OpInterfaceWrapJson {

    @ArraySchema(schema = @Schema(description = "Web sources of the paging interface"))
    private List<OpInterfaceJson> opInterfaces;

    /**
     * A Set, so each busy zone id appears once; the same holds for busySinks.
     */
    @ArraySchema(schema = @Schema(description = "IDs of zones that are in a call or playing"))
    private Set<Integer> busyZones;

    @ArraySchema(schema = @Schema(description = "IDs of sinks that are in a call or playing"))
    private Set<Integer> busySinks;
}
