/*
 * Carries a port range for the API, each bound limited to 1 through 65535 when the object goes
 * through Bean Validation.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class PortRangeJson {
    @Schema(example = "40000", description = "Port defining start of range", requiredMode = Schema.RequiredMode.REQUIRED)
    @Min(value = 1)
    @Max(value = 65535)
    private Integer startPort;

    /**
     * Same bounds as startPort, checked independently of it.
     */
    @Schema(example = "49999", description = "Port defining end of range", requiredMode = Schema.RequiredMode.REQUIRED)
    @Min(value = 1)
    @Max(value = 65535)
    private Integer endPort;
}
