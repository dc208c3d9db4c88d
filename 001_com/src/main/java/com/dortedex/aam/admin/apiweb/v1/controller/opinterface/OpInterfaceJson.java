/*
 * Describes one web source of the paging interface: its read-only identity, where it speaks to,
 * and its visual settings. type selects which target applies: zoneIds for ONEWAY, sinkId for
 * TWOWAY.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.opinterface;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OpInterfaceJson {

    /**
     * accessMode only marks the schema; Jackson still binds srcId and srcName if a body sends
     * them.
     */
    @Schema(description = "ID of the web source (read-only)", accessMode = Schema.AccessMode.READ_ONLY)
    private Integer srcId;

    @Schema(description = "Name of the web source (read-only)", accessMode = Schema.AccessMode.READ_ONLY)
    private String srcName;

    @Schema(description = "ONEWAY to zones or TWOWAY to a sink")
    private OpInterfaceTypesEnum type;

    /**
     * A List, so the order and any repeated ids from the JSON are kept.
     */
    @Schema(description = "IDs of physical zones. Only for type ONEWAY")
    private List<Integer> zoneIds;

    @Schema(description = "ID of sink. Only for type TWOWAY")
    private Integer sinkId;

    @Schema(description = "Hold-up time of the web endpoint")
    private Integer holdup;

    @Schema(description = "TRUE if visual profile should be used. DEFAULT if visual profiles from site should be used. False if no visuals should be used.")
    private NetspkEAamDefaultBool visualProfileEnabled;

    /**
     * Read together with visualProfileEnabled, which decides whether this profile, the site's
     * profiles or no visuals apply.
     */
    @Schema(description = "Id of visual profile")
    private Integer visualProfileId;

    @Schema(description = "Custom text which overrides default text from visual profile")
    private String customText;
}
