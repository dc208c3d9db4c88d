/*
 * Keeps two concurrent maps: session id to WebSocketSession, and username to the set of that
 * user's session ids. registerSession and registerUserSession fill them independently, so a user's
 * ids can name sessions that are not stored. disconnectUser sends DISCONNECTED to, and closes,
 * only the open sessions it can find. unregisterSession removes the session, then removes its id
 * from every user listing it, and drops users left with none.
 */
package com.dortedex.aam.admin.config.stomp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

@Component
@Slf4j
public class StompConnectionHolderImpl implements StompConnectionHolder {

    /**
     * Keyed by WebSocketSession.getId().
     */
    private final Map<String, WebSocketSession> webSocketSessions;
    /**
     * A username stays only while its set is non-empty, because unregisterUserSession removes the
     * entry instead of leaving an empty set.
     */
    private final Map<String, Set<String>> userSessions;

    public StompConnectionHolderImpl() {
        this.webSocketSessions = new ConcurrentHashMap<>();
        this.userSessions = new ConcurrentHashMap<>();
    }

    @Override
    public void disconnectUser(String username) {
        Set<String> sessionIds = userSessions.get(username);
        if (sessionIds != null) {
            // Sessions are only closed here; both maps keep them until unregisterSession is
            // called.
            sessionIds.forEach(sessionId -> {
                WebSocketSession session = webSocketSessions.get(sessionId);
                if(session != null){
                    try {
                        if (session.isOpen()) {
                            // The client is notified before the close. An IOException from either
                            // call is logged, and the loop moves on to the user's next session.
                            session.sendMessage(new TextMessage("DISCONNECTED"));
                            session.close();
                        }
                    } catch (IOException e) {
                        log.error("Failed to close session.", e);
                    }
                }
            });
        }
    }

    @Override
    public void unregisterSession(WebSocketSession session) {
        webSocketSessions.remove(session.getId());
        // Matching users are gathered first, then unregistered one at a time through the
        // synchronized method.
        List<String> usersToUnregister = new ArrayList<>();
        userSessions.forEach((key, value) -> {
            if (value.contains(session.getId())) {
                usersToUnregister.add(key);
            }
        });
        usersToUnregister.forEach(username -> unregisterUserSession(username, session.getId()));
    }

    @Override
    public synchronized void unregisterUserSession(String username, String sessionId) {
        Set<String> sessionIds = userSessions.get(username);
        if (sessionIds != null && sessionIds.contains(sessionId)) {
            if (sessionIds.size() == 1) {
                userSessions.remove(username);
            } else {
                sessionIds.remove(sessionId);
            }
        }
    }

    @Override
    public void registerSession(WebSocketSession session) {
        webSocketSessions.put(session.getId(), session);
    }

    @Override
    public synchronized void registerUserSession(String username, String sessionId) {
        // A known user gets the id added to their set, and a new user gets a fresh concurrent key
        // set. A duplicate id is absorbed by the set.
        if (userSessions.containsKey(username)) {
            userSessions.get(username).add(sessionId);
        } else {
            Set<String> sessionIds = ConcurrentHashMap.newKeySet();
            sessionIds.add(sessionId);
            userSessions.put(username, sessionIds);
        }
    }
}
