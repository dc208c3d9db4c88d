package com.dortedex.aam.admin.operationalapi.audiosessions;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

/**
 * SIP audio session: a paging source reached by calling its extension.
 */
@Schema(description = "SIP audio session.")
@Getter
@Setter
public class AudioSessionSIP extends AudioSessionBaseType {
    /**
     * When omitted, the next free number is generated.
     */
    @Schema(description = "SIP extension of the audio session", example = "42")
    String extension;
}
