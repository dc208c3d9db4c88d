/*
 * Names one device to listen to by its sink-based id, and optionally which of its sources to take;
 * ListeningSession holds a list of these.
 */
package com.dortedex.aam.admin.operationalapi.targets;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DeviceWithSource {

    @Schema(description = "Unique device id. Internally Id of the sink.", example = "dev_15", requiredMode = Schema.RequiredMode.REQUIRED)
    String id;

    @Schema(description = "Unique device source id", example = "dsc_15", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    String sourceId;

}
