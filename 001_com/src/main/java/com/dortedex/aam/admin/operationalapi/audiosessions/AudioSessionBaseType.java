package com.dortedex.aam.admin.operationalapi.audiosessions;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

/**
 * An audio session of one of the types named by the "type" property: HTTP, RTP or SIP. The id is
 * the id of the session's aam_zone, as text.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = AudioSession.class, name = "HTTP"),
        @JsonSubTypes.Type(value = AudioSessionRTP.class, name = "RTP"),
        @JsonSubTypes.Type(value = AudioSessionSIP.class, name = "SIP")})
@Schema(description = "Audio session.")
@Getter
@Setter
public abstract class AudioSessionBaseType extends AudioSessionBase {
    @Schema(description = "Unique audio session id", example = "156", accessMode = Schema.AccessMode.READ_ONLY)
    String id;
}
