/*
 * Serves as the STOMP sub-protocol error handler. It changes only client-message errors and builds
 * its frame through the inherited handleInternal, so the usual ERROR frame assembly still runs.
 */
package com.dortedex.aam.admin.config.stomp;

import com.fasterxml.jackson.databind.ObjectMapper;

import cz.nn.common.spring.web.error.AxisErrorException;

import lombok.SneakyThrows;

import org.springframework.messaging.Message;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.web.socket.messaging.StompSubProtocolErrorHandler;

/**
 * A rejected CONNECT or SUBSCRIBE (AxisErrorException from the channel interceptor) is answered
 * with an ERROR frame whose message header is the error message and whose body is the
 * AxisErrorResponse as JSON. Other errors keep the default ERROR frame.
 */
public class StompErrorHandler extends StompSubProtocolErrorHandler {

    @Override
    @SneakyThrows
    public Message<byte[]> handleClientMessageProcessingError(Message<byte[]> clientMessage, Throwable ex) {
        Throwable cause = ex;
        // Walks the cause chain because the exception can arrive wrapped, for example in a
        // MessageDeliveryException. The loop stops at the first match or at null.
        while (cause != null && !(cause instanceof AxisErrorException)) {
            cause = cause.getCause();
        }
        if (!(cause instanceof AxisErrorException axisErrorException)) {
            return super.handleClientMessageProcessingError(clientMessage, ex);
        }
        StompHeaderAccessor accessor = StompHeaderAccessor.create(StompCommand.ERROR);
        accessor.setMessage(axisErrorException.getAxisErrorResponse().getError().getMessage());
        // Left mutable so handleInternal can still add headers, such as the client's receipt id,
        // before the frame is built.
        accessor.setLeaveMutable(true);
        // Uses a fresh ObjectMapper, so the body follows Jackson defaults, not the application's
        // mapper settings. SneakyThrows rethrows its checked exception.
        byte[] body = new ObjectMapper().writeValueAsBytes(axisErrorException.getAxisErrorResponse());
        return handleInternal(accessor, body, ex, clientMessage == null ? null : StompHeaderAccessor.wrap(clientMessage));
    }
}
