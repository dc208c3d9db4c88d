/*
 * Request body that carries only the new auto update check period, with its allowed values listed
 * in the schema.
 */
package com.dortedex.aam.admin.api.json;

import cz.nn.netspeaker.common.gen.enums.AutoUpdateEPeriod;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AutoUpdatePatch {

    @Schema(example = "DAILY", description = "Auto update check period (DAILY, WEEKLY, MONTHLY, NEVER)")
    private AutoUpdateEPeriod period;

}
