/*
 * Bean for one scheduler calendar entry, holding a start time, a length, schedulerid and timeid
 * links, a name and deleted and exception flags; Lombok supplies accessors and toString.
 */
package com.dortedex.aam.admin.db.model.base;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class DbItfSchedulerCalendarBase {
    
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer length;
    protected Integer schedulerid;
    /**
     * Jackson uses the jsr310 LocalDateTime serializer and deserializer for this field whether or
     * not a time module is registered; the other LocalDateTime fields in these beans carry no such
     * annotation.
     */
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    protected LocalDateTime starttime;
    protected Integer timeid;
    protected String name;
    protected Boolean deleted;
    protected Boolean exception;
}
