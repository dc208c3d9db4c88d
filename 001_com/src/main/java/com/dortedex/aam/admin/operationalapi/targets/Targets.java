/*
 * Represents one node of the target tree returned by the operational API. Its type is limited in
 * the schema to the four constants on Target. Children holds the ids of the next level down, so
 * clients rebuild the hierarchy by following those ids. The device-only fields status and sources
 * are left out of the JSON when null.
 */
package com.dortedex.aam.admin.operationalapi.targets;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Schema(description = "Targets object")
public class Targets {

    @Schema(description = "Unique target id", example = "zon_1255", requiredMode = Schema.RequiredMode.REQUIRED)
    String id;

    /**
     * Held as a plain String, so the allowed values are documented here but not enforced by this
     * class.
     */
    @Schema(description = "Type of target: physicalZone, site, device, destination",
            example = "physicalZone",
            allowableValues = {Target.typePhysicalZone, Target.typeSite, Target.typeDevice, Target.typeDestination},
            requiredMode = Schema.RequiredMode.REQUIRED)
    String type;

    @Schema(description = "Target nice name", example = "Zone for first floor", requiredMode = Schema.RequiredMode.REQUIRED)
    String niceName;

    @Schema(description = "Indicates if a target should play audio. For a destination, all mapped sources will be stopped," +
            " but other audio can still play in the destination's targets.", requiredMode = Schema.RequiredMode.REQUIRED)
    boolean enabled;

    /**
     * Holds ids rather than nested objects; the status description states that this list is empty
     * for devices.
     */
    @ArraySchema(
            arraySchema = @Schema(description = "The immediate children of this target. For physical zones, a child zone refers to a zone that is one level deeper in the hierarchy of physical zones, moving away from the root of the tree. For destinations, a child zone is a physical zone that is set as the target for the destination.", example = "[\"zon_1256\",\"zon_1257\"]"),
            schema = @Schema(requiredMode = Schema.RequiredMode.REQUIRED))
    List<String> children;

    /**
     * NON_NULL drops the key entirely for targets that never set it.
     */
    @Schema(description = "Status attribute would be available only for end devices. Children would be empty for devices.",
            allowableValues = {"unmanaged", "online", "offline", "playing", "error: NO_LICENCE", "error: FACTORY_DEFAULTS", "error: UNAUTHORIZED", "error: UNSUPPORTED_HOST_FW", "error: UNSUPPORTED_TRANSPORT"})
    @JsonInclude(JsonInclude.Include.NON_NULL)
    String status;

    @Schema(description = "For devices this is the list of sources available on that device. E.g. Line-In. Only applicable for targets of type device.")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    List<TargetSource> sources;

}
