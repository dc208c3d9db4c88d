package com.dortedex.aam.admin.config.stomp;

import org.springframework.web.socket.WebSocketSession;

/**
 * Container for registered {@link WebSocketSession}s and their usernames.
 */
public interface StompConnectionHolder {

    /**
     * Disconnect all sessions for given user.
     * @param username username of registered STOMP user
     */
    void disconnectUser(String username);

    /**
     * Removes information about given {@link WebSocketSession webSocketSession} and ties to its owner.
     * @param session {@link WebSocketSession}
     */
    void unregisterSession(WebSocketSession session);

    /**
     * Removes record for given WebSocketSession for given username.
     * @param username username of STOMP user
     * @param sessionId sessionId of given WebSocket session
     */
    void unregisterUserSession(String username, String sessionId);

    /**
     * Saves given session.
     * @param session {@link WebSocketSession}
     */
    void registerSession(WebSocketSession session);

    /**
     * Maps given sessionId to the given username.
     * @param username username of connected STOMP user
     * @param sessionId sessionId of given WebSocketSession
     */
    void registerUserSession(String username, String sessionId);
}
