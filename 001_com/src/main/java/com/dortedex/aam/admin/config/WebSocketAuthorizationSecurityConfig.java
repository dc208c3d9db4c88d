/*
 * Builds the authorization rules that Spring Security applies to inbound simp messages over
 * WebSocket, and exposes them as a bean.
 */
package com.dortedex.aam.admin.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.Message;
import org.springframework.messaging.simp.SimpMessageType;
import org.springframework.security.authorization.AuthorizationManager;
import org.springframework.security.messaging.access.intercept.MessageMatcherDelegatingAuthorizationManager;

@Configuration
public class WebSocketAuthorizationSecurityConfig {

    @Bean
    AuthorizationManager<Message<?>> authorizationManager() {
        // Matchers are tried in declaration order and the first match decides, so connect,
        // unsubscribe and disconnect frames pass without a login, while subscriptions and every
        // other message need an authenticated user.
        return MessageMatcherDelegatingAuthorizationManager.builder()
                .simpTypeMatchers(SimpMessageType.CONNECT, SimpMessageType.UNSUBSCRIBE, SimpMessageType.DISCONNECT).permitAll()
                .simpSubscribeDestMatchers("**/topic/**").authenticated()
                .anyMessage().authenticated()
                .build();
    }

}
