/*
 * Polymorphic base of the audio session JSON bodies. Jackson reads the existing type property to
 * choose the concrete class, and because the property is visible its value also lands in the type
 * field. The class also carries the Swagger descriptions of the id and type.
 */
package com.dortedex.aam.admin.operationalapi.audiosessions;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

/**
 * An audio session; the id is the id of its aam_zone, as text. The "type" property picks the
 * subtype; a type without one of its own (RTP, or any unknown text) reads as AudioSession, so the
 * service can answer for it.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true,
        defaultImpl = AudioSession.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = AudioSession.class, name = "HTTP"),
        @JsonSubTypes.Type(value = AudioSessionSIP.class, name = "SIP")})
@Schema(description = "Audio session.")
@Getter
@Setter
public abstract class AudioSessionBaseType extends AudioSessionBase {
    @Schema(description = "Unique audio session id", example = "156", accessMode = Schema.AccessMode.READ_ONLY)
    String id;

    // The schema lists RTP as an allowed value, although only HTTP and SIP are registered
    // subtypes.
    @Schema(description = "Type of the audio session", allowableValues = {"HTTP", "RTP", "SIP"}, requiredMode = Schema.RequiredMode.REQUIRED)
    String type;

    /**
     * The id alone: ConfigurationLogAspect reads the id of a created session from this text.
     */
    @Override
    public String toString() {
        // Returns null while the id is unset.
        return id;
    }
}
