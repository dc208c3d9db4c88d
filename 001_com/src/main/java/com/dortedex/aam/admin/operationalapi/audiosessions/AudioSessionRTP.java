package com.dortedex.aam.admin.operationalapi.audiosessions;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

/**
 * RTP audio session: an RTP source listening on a UDP port that no other source or SIP stack uses.
 */
@Schema(description = "RTP audio session.")
@Getter
@Setter
public class AudioSessionRTP extends AudioSessionBaseType {
    @Schema(description = "UDP listening port", example = "5004", requiredMode = Schema.RequiredMode.REQUIRED)
    Integer port;
}
