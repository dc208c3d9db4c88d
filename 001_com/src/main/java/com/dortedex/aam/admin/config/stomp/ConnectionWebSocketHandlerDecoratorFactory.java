/*
 * Builds a new ConnectionWebSocketHandlerDecorator around each handler it is given, passing every
 * decorator the same StompConnectionHolder.
 */
package com.dortedex.aam.admin.config.stomp;

import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.handler.WebSocketHandlerDecoratorFactory;

public class ConnectionWebSocketHandlerDecoratorFactory implements WebSocketHandlerDecoratorFactory {

    private final StompConnectionHolder stompConnectionHolder;

    public ConnectionWebSocketHandlerDecoratorFactory(StompConnectionHolder stompConnectionHolder) {
        this.stompConnectionHolder = stompConnectionHolder;
    }

    @Override
    public WebSocketHandler decorate(WebSocketHandler handler) {
        // A fresh decorator is created per call, while the holder instance is shared by all of
        // them.
        return new ConnectionWebSocketHandlerDecorator(handler, stompConnectionHolder);
    }
}
