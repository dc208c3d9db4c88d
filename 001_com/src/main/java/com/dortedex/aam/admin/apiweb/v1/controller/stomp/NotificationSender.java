/*
 * Publishes JSON-RPC notifications to a STOMP destination through Spring's SimpMessagingTemplate.
 * sendMessage first renders the payload as a JSON string for the debug log and then hands the
 * original payload object to the template. createHeaders builds the headers that go with that
 * send, starting from the template's own header initializer when one is configured.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.stomp;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.MessageHeaders;
import org.springframework.messaging.simp.SimpMessageHeaderAccessor;
import org.springframework.messaging.simp.SimpMessageType;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.messaging.support.MessageHeaderInitializer;
import org.springframework.stereotype.Component;
import org.springframework.util.MimeType;

@Slf4j
@Component
public class NotificationSender {

    private final SimpMessagingTemplate messagingTemplate;

    @Autowired
    protected NotificationSender(SimpMessagingTemplate messagingTemplate) {
        this.messagingTemplate = messagingTemplate;
    }

    public void sendMessage(JsonRpcNotification<?> payload, String topic) {

        String stringPayload;
        try {
            // A new ObjectMapper is made on each call; this string is used only in the debug log
            // line.
            stringPayload = new ObjectMapper().writeValueAsString(payload);
        } catch (JsonProcessingException e) {
            // A serialization failure is rethrown unchecked, so nothing is sent for that payload.
            throw new RuntimeException(e);
        }
        log.debug("Sender sending stomp message " + stringPayload);

        // The template's message converter turns the payload into the message body, and the topic
        // is the destination.
        messagingTemplate.convertAndSend(topic, payload, createHeaders(messagingTemplate.getHeaderInitializer()));
    }

    /**
     * Headers are marked as a MESSAGE type and given an application/json content type after any
     * initializer has run, so the content type overrides whatever the initializer set.
     */
    private MessageHeaders createHeaders(MessageHeaderInitializer messageHeaderInitializer) {
        SimpMessageHeaderAccessor headerAccessor = SimpMessageHeaderAccessor.create(SimpMessageType.MESSAGE);
        if (messageHeaderInitializer != null) {
            messageHeaderInitializer.initHeaders(headerAccessor);
        }
        headerAccessor.setContentType(MimeType.valueOf("application/json"));
        // Leaving the accessor mutable lets the template keep adding headers during conversion and
        // sending.
        headerAccessor.setLeaveMutable(true);
        return headerAccessor.getMessageHeaders();
    }
}
