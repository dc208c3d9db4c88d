/*
 * Shared JSON shape for event log entries, whose OpenAPI schema is declared as one of three
 * concrete subclasses; Lombok generates getters for every field and setters for all but the
 * category, which subclasses assign through the protected field.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.enums.EventCategory;
import com.dortedex.aam.admin.enums.EventSeverity;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer;

import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Schema(oneOf = { ConfigurationEventLogItem.class, PlaybackEventLogItem.class, SystemEventLogItem.class })
@Getter
@Setter
public abstract class AbstractEventLogItem {

    @Schema(description = "Id of event")
    private String id;

    // Only a getter is generated here, so subclasses and classes in this package write the
    // protected field directly instead of calling a setter.
    @Schema(description = "Event category", implementation = EventCategory.class)
    @Setter(AccessLevel.NONE)
    protected EventCategory category;

    @Schema(description = "Severity level of the event", implementation = EventSeverity.class)
    private EventSeverity severity = EventSeverity.INFO;

    @Schema(description = "Id of origin which triggered the event.")
    private String originKey;

    @Schema(description = "Key of object")
    private String objectKey;

    @Schema(description = "Type of object")
    private DbitfEUpdateType objectType;

    @Schema(description = "Date and time of event occurrence")
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS", shape = JsonFormat.Shape.STRING)
    private LocalDateTime time;

    protected AbstractEventLogItem() {}
}
