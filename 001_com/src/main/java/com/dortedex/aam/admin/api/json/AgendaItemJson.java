package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.enums.AgendaItemStatus;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSessionOwnerType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Plain getter/setter bean. Unlike the patch types in this package, it keeps no dirty-field set,
 * so a null field reads the same whether it was sent as null or left out.
 */
@Getter
@Setter
public class AgendaItemJson {

    /**
     * Both ids stay null when absent from the JSON.
     */
    private Integer schedulerId;

    private Integer eventId;

    /**
     * The category assigned to the Event.
     */
    private NetspkEAamSourceCategory category;

    /**
     * Status of the agenda item.
     */
    private AgendaItemStatus status;

    /**
     * Error information.
     */
    private ErrorJson errorData;

    /**
     * LocalDateTime in the format yyyy-MM-dd'T'HH:mm. Example 2021-09-27T13:31
     */
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm")
    private LocalDateTime startTime;

    /**
     * Uses the same minute-precision pattern as startTime, so seconds never appear in the JSON
     * string. For example, 2021-09-27T14:00.
     */
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm")
    private LocalDateTime endTime;

    /**
     * Trimmed down list of group/zones to which this event is or should be delivered.
     */
    private List<ZoneBriefJson> destinations;

    /**
     * Sources of the event.
     */
    private List<EventSourceJson> sources;

    /**
     * Indicates what entity created this event.
     */
    private NetspkEAamSessionOwnerType ownerType;

    /**
     * Indicates when this event occurs (1…n) in a recurring series
     */
    private Integer nextCounter;

    /**
     * Name entered for voice call caller.
     */
    private String sipCallerName;

}
