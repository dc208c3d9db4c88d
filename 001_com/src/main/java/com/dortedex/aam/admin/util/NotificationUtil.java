package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.notification.base.BaseEvent;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.json.JsonMapper;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class NotificationUtil {

    /**
     * Throwing also blocks instantiation through reflection.
     */
    private NotificationUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Returns null on any parse or processing failure, so callers must check it. Property names
     * match regardless of case.
     */
    public static <T> T parseProperties(BaseEvent apiEvent, Class<T> clazz) {
        try {
            ObjectMapper mapper = JsonMapper.builder()
                    .configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true)
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .propertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE)
                    .findAndAddModules()
                    .build();
            return mapper.readValue(apiEvent.getProperties(), clazz);
        } catch (JsonProcessingException e) {
            log.error("Notification parsing failed: {}", apiEvent.getProperties());
            return null;
        } catch (Exception e) {
            log.error("Notification processing failed", e);
            return null;
        }
    }

}
