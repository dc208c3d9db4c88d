/*
 * Runs one background thread that listens for PostgreSQL notifications on a fixed channel. It
 * decodes each payload from JSON into a SubscribeEvent and passes it to every producer whose table
 * set contains the event's table. The thread starts after construction and stops on shutdown when
 * a volatile flag is cleared and the thread is joined. A lost connection is retried after a short
 * pause. STOMP disconnects are forwarded to all producers by user name.
 */
package com.dortedex.aam.admin.notification;

import com.dortedex.aam.admin.notification.base.BaseProducer;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import java.security.Principal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.sql.DataSource;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.postgresql.PGConnection;
import org.postgresql.PGNotification;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.messaging.SessionDisconnectEvent;

/**
 * The database change feed: listens on its own connection to the channel that the schema's aam_change_notify trigger
 * sends to, and hands each change to the producers whose tables hold its table. Also tells the producers when a
 * user's STOMP connection closes.
 */
@Slf4j
@Component
@RequiredArgsConstructor
public class ChangeFeedListener {

    private static final String CHANNEL = "aam_change";
    /**
     * Serves both as the notification wait timeout and as the pause before reconnecting, in
     * milliseconds.
     */
    private static final int POLL_MILLIS = 500;

    private final DataSource dataSource;
    /**
     * Spring injects every BaseProducer bean here. The list is only read, both on the listener
     * thread and in onDisconnect.
     */
    private final List<BaseProducer<?>> producers;
    private final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Created together with the bean but started only in start. The method reference binds it to
     * this instance.
     */
    private final Thread thread = new Thread(this::listen, "Change feed listener");
    /**
     * Volatile so the listener thread sees the false written by stop on another thread. Both loops
     * test it.
     */
    private volatile boolean running = true;

    @PostConstruct
    void start() {
        // Daemon, so that if stop is never called the thread cannot keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    @PreDestroy
    void stop() throws InterruptedException {
        running = false;
        // Waits until the loop sees the cleared flag, which can take one full wait timeout plus
        // the handling of the current batch.
        thread.join();
    }

    private void listen() {
        while (running) {
            // The connection is held for as long as the inner loop runs. LISTEN belongs to that
            // session, so each new connection issues LISTEN again.
            try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
                statement.execute("LISTEN " + CHANNEL);
                PGConnection pgConnection = connection.unwrap(PGConnection.class);
                while (running) {
                    // Waits up to POLL_MILLIS for notifications, so the running flag is rechecked
                    // at least about twice a second even when the channel is quiet.
                    for (PGNotification notification : pgConnection.getNotifications(POLL_MILLIS)) {
                        try {
                            // A payload that is not valid JSON for SubscribeEvent is logged and
                            // skipped, and the connection stays open for the next message.
                            dispatch(objectMapper.readValue(notification.getParameter(), SubscribeEvent.class));
                        } catch (JsonProcessingException e) {
                            log.error("Change feed skipped an unreadable notification", e);
                        }
                    }
                }
            } catch (SQLException e) {
                // Any SQLException closes the connection through try-with-resources, and the outer
                // loop reconnects after POLL_MILLIS. PostgreSQL does not queue notifications sent
                // while no LISTEN is active, so they are not seen.
                log.error("Change feed connection lost, reconnecting", e);
                try {
                    Thread.sleep(POLL_MILLIS);
                } catch (InterruptedException ie) {
                    // Restores the interrupt flag and ends the thread instead of reconnecting.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private void dispatch(SubscribeEvent event) {
        // The table name t must match an entry of the producer's table set exactly. Each matching
        // producer queues the event and processes it at once, on this listener thread.
        producers.stream().filter(producer -> producer.getTables().contains(event.getT())).forEach(producer -> {
            producer.addEvent(event);
            producer.process();
        });
    }

    @EventListener
    public void onDisconnect(SessionDisconnectEvent event) {
        Principal user = event.getUser();
        // Disconnects that have no authenticated user are ignored, because producers are told by
        // user name.
        if (user != null) {
            producers.forEach(producer -> producer.afterWebsocketConnectionClosed(user.getName()));
        }
    }
}
