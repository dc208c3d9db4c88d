/*
 * Wraps another WebSocketHandler and keeps StompConnectionHolder in step with the sessions it
 * sees, forwarding each callback to the wrapped handler.
 */
package com.dortedex.aam.admin.config.stomp;

import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.WebSocketHandlerDecorator;

/**
 * Records each WebSocket session in the connection holder while it is open.
 */
public class ConnectionWebSocketHandlerDecorator extends WebSocketHandlerDecorator {

    private final StompConnectionHolder stompConnectionHolder;

    public ConnectionWebSocketHandlerDecorator(WebSocketHandler delegate, StompConnectionHolder stompConnectionHolder) {
        super(delegate);
        this.stompConnectionHolder = stompConnectionHolder;
    }

    @Override
    public void afterConnectionEstablished(WebSocketSession session) throws Exception {
        // Registers before delegating, so the session is already in the holder while the wrapped
        // handler sets up the connection.
        stompConnectionHolder.registerSession(session);
        super.afterConnectionEstablished(session);
    }

    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus closeStatus) throws Exception {
        // Unregisters before delegating, so an exception from the wrapped handler cannot leave a
        // closed session registered.
        stompConnectionHolder.unregisterSession(session);
        super.afterConnectionClosed(session, closeStatus);
    }
}
