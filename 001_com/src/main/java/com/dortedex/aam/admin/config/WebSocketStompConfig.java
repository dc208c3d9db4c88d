/*
 * Sets up STOMP over WebSocket. Clients connect at two endpoint paths, each offered as raw
 * WebSocket and with SockJS fallback; they send to /app destinations and subscribe to /topic
 * destinations served by an in-memory broker. Every inbound client message first passes through
 * the injected AuthChannelInterceptorAdapter, and each WebSocket handler is wrapped by a decorator
 * factory given the shared StompConnectionHolder.
 */
package com.dortedex.aam.admin.config;

import com.dortedex.aam.admin.config.stomp.ConnectionWebSocketHandlerDecoratorFactory;
import com.dortedex.aam.admin.config.stomp.StompConnectionHolder;
import com.dortedex.aam.admin.config.stomp.StompErrorHandler;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.simp.config.ChannelRegistration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketTransportRegistration;

@Configuration
@EnableWebSocket
@EnableWebSocketMessageBroker
public class WebSocketStompConfig implements WebSocketMessageBrokerConfigurer {

    /**
     * Spring splits a comma-separated property value into this array, so a value such as x,y
     * yields two allowed origins.
     */
    @Value("${status-notification.allowed-origins}")
    private String[] allowedOrigins;

    private final StompConnectionHolder stompConnectionHolder;
    private final AuthChannelInterceptorAdapter authChannelInterceptorAdapter;

    public WebSocketStompConfig(StompConnectionHolder stompConnectionHolder, AuthChannelInterceptorAdapter authChannelInterceptorAdapter) {
        this.stompConnectionHolder = stompConnectionHolder;
        this.authChannelInterceptorAdapter = authChannelInterceptorAdapter;
    }

    @Override
    public void configureMessageBroker(MessageBrokerRegistry config) {
        // Only destinations starting with /topic are served by the simple broker; a subscription
        // elsewhere gets no broker delivery.
        config.enableSimpleBroker("/topic");
        // Messages sent to /app/... are routed to annotated message-handling methods, with the
        // prefix stripped before matching.
        config.setApplicationDestinationPrefixes("/app");
    }

    @Override
    public void configureClientInboundChannel(ChannelRegistration registration) {
        registration.interceptors(authChannelInterceptorAdapter);
    }

    /**
     * The send buffer and time limits bound how much outbound data, and for how long, a slow
     * client can hold before its session is closed.
     */
    @Override
    public void configureWebSocketTransport(WebSocketTransportRegistration registration) {
        // 1 MB
        registration.setMessageSizeLimit(1048576);
        // 1 MB
        registration.setSendBufferSizeLimit(1048576);
        // 20 seconds
        registration.setSendTimeLimit(20000);

        // Passing a single factory here replaces any decorator factories set earlier on this
        // registration.
        registration.setDecoratorFactories(
                new ConnectionWebSocketHandlerDecoratorFactory(stompConnectionHolder));
    }

    @Override
    public void registerStompEndpoints(StompEndpointRegistry registry) {
        // One error handler is set on the registry, so it covers every endpoint registered below.
        registry.setErrorHandler(new StompErrorHandler());
        // Each path is added twice with the same origins: once as plain WebSocket and once with
        // SockJS, so clients without native WebSocket support can fall back.
        List<String> paths = Arrays.asList("/stomp/notifications", "/api/v1.1/notifications");
        for (String path : paths) {
            registry.addEndpoint(path).setAllowedOrigins(allowedOrigins);
            registry.addEndpoint(path).setAllowedOrigins(allowedOrigins).withSockJS();
        }
    }
}
