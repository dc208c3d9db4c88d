package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer;

import cz.nn.netspeaker.common.gen.enums.LicESourceType;
import cz.nn.netspeaker.common.gen.enums.LicEState;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * All fields are boxed and start as null, so oem null is distinct from false. validTo is sent and
 * read as text like "2030-01-31T23:59:00": whole seconds with no zone offset, so it is a local
 * wall-clock time and any fraction of a second is dropped on output.
 */
@Getter
@Setter
public class LicenseStateJson {
    /**
     * Licence state or null when no found. Preferred way of returning state.
     */
    @Schema(description = "Licence state or null when no found. Preferred way of returning state.")
    private LicESourceType stateType;

    /**
     * More detail about stateType. Null when no exists.
     */
    @Schema(description = "More detail about stateType. Null when no exists.")
    private LicEState stateStatus;

    /**
     * What date the licence is valid to.
     */
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    @Schema(description = "What date the licence is valid to.")
    private LocalDateTime validTo;

    /**
     * How much hours are remaining until license expires.
     */
    @Schema(description = "How much hours are remaining until license expires.")
    private Integer remainingHours;

    /**
     * Return true when it's an OEM version of AAM.
     * In this case then state, stateStatus and stateType may be omitted because
     * no license need to be installed.
     */
    @Schema(description = "Return true when it's an OEM version of AAM. In this case then state, stateStatus and " +
            "stateType may be omitted because no license need to be installed.")
    private Boolean oem;
}
