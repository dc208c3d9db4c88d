/*
 * Builds a snapshot of the server's current date, time and zone in the JVM default time zone,
 * returned as a LocalDateTimeJson.
 */
package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.api.json.LocalDateTimeJson;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

public class TimeUtil {

    public static LocalDateTimeJson getServerTime() {
        // A single now() call keeps every field below from the same instant.
        ZonedDateTime zonedDateTime = ZonedDateTime.now();
        LocalDateTimeJson localDateTimeJson = new LocalDateTimeJson();
        localDateTimeJson.setYear(zonedDateTime.getYear());
        localDateTimeJson.setMonth(zonedDateTime.getMonthValue());
        localDateTimeJson.setDay(zonedDateTime.getDayOfMonth());
        localDateTimeJson.setHour(zonedDateTime.getHour());
        localDateTimeJson.setMinute(zonedDateTime.getMinute());
        localDateTimeJson.setSecond(zonedDateTime.getSecond());
        localDateTimeJson.setDayOfWeek(zonedDateTime.getDayOfWeek());
        localDateTimeJson.setZoneId(zonedDateTime.getZone().getId());
        localDateTimeJson.setZoneOffset(zonedDateTime.getOffset().getId());
        // Truncation drops fractional seconds, so the string ends like 14:05:09+01:00 rather than
        // 14:05:09.123+01:00.
        localDateTimeJson.setIso8601(zonedDateTime.truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        return localDateTimeJson;

    }

}
