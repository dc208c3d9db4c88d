/*
 * Checks that database changes to zones, volume rows and devices reach STOMP subscribers over a
 * websocket, and that CONNECT and SUBSCRIBE are checked against the user's permissions. Each test
 * inserts rows marked with the unique values in p and connects through connect(). It subscribes
 * with a Frames handler that feeds the shared frames queue, then waits in subscribed() until the
 * server has registered the subscription. Only then does it change rows and wait in expect() for a
 * matching frame. JUnit makes a new instance for each test, so frames and sessions start empty
 * every time, and removeRows closes the sessions and deletes the rows by the same values.
 */
package com.dortedex.aam.admin.notification;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortedex.aam.admin.JobTestBase;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.messaging.Message;
import org.springframework.messaging.simp.SimpMessageHeaderAccessor;
import org.springframework.messaging.simp.SimpMessageType;
import org.springframework.messaging.simp.stomp.StompFrameHandler;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.messaging.simp.user.SimpUserRegistry;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.security.authorization.AuthorizationManager;
import org.springframework.web.socket.WebSocketHttpHeaders;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

/** A table change reaches a subscribed STOMP client, also after the change feed's connection dropped; CONNECT and SUBSCRIBE are checked against the user's permissions. */
class NotificationJobTest extends JobTestBase {

    /**
     * Named parameters for every SQL call: tag is a name prefix that is unique per run, and mac is
     * the low 48 bits of nanoTime as exactly 12 upper-case hex digits (%012X pads, for example
     * 0x1A2B becomes 000000001A2B).
     */
    private final Map<String, Object> p = Map.of("tag", "J18 " + System.nanoTime(), "mac", String.format("%012X", System.nanoTime() & 0xFFFFFFFFFFFFL));
    /**
     * Filled by every Frames handler, both session-level and per-subscription; expect() takes
     * frames out, and any frame that does not match is dropped.
     */
    private final BlockingQueue<String> frames = new LinkedBlockingQueue<>();
    /**
     * Every session opened by connect(), kept so removeRows can disconnect them.
     */
    private final List<StompSession> sessions = new ArrayList<>();

    @LocalServerPort
    private int port;

    /**
     * Used to see on the server side that a subscription is registered before a test changes any
     * rows.
     */
    @Autowired
    private SimpUserRegistry simpUserRegistry;

    /**
     * The server's message authorization rules, called directly at the end of
     * connectAndSubscribeAreChecked.
     */
    @Autowired
    private AuthorizationManager<Message<?>> messageRules;

    /** Every MESSAGE and ERROR frame body goes to frames. */
    private class Frames extends StompSessionHandlerAdapter {
        @Override
        public Type getPayloadType(StompHeaders headers) {
            // Asking for byte[] gives handleFrame the raw body, so its cast holds for both JSON
            // and error bodies.
            return byte[].class;
        }

        @Override
        public void handleFrame(StompHeaders headers, Object payload) {
            frames.add(new String((byte[]) payload, StandardCharsets.UTF_8));
        }
    }

    /**
     * A null authorization sends CONNECT with no Authorization header. The same Frames instance is
     * the session handler, so frames not tied to a subscription also reach the queue. get() throws
     * ExecutionException when the server refuses the CONNECT, and in that case the session is
     * never recorded.
     */
    private StompSession connect(String authorization) throws Exception {
        StompHeaders headers = new StompHeaders();
        if (authorization != null) {
            headers.add("Authorization", authorization);
        }
        StompSession session = new WebSocketStompClient(new StandardWebSocketClient()).connectAsync("ws://localhost:" + port
                + "/stomp/notifications", new WebSocketHttpHeaders(), headers, new Frames()).get(10, TimeUnit.SECONDS);
        sessions.add(session);
        return session;
    }

    /**
     * subscribe() returns before the server has handled it, and a change made earlier would be
     * missed. This polls the user registry up to 100 times, 50 ms apart (about 5 s), for a
     * subscription of that user to that destination.
     */
    private void subscribed(String user, String topic) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (!simpUserRegistry.findSubscriptions(s -> s.getSession().getUser().getName().equals(user) && s.getDestination().equals(topic)).isEmpty()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(user + " is not subscribed to " + topic);
    }

    /** Waits up to 10 s for a frame that holds every one of the parts. */
    private void expect(String... parts) throws InterruptedException {
        // Each poll waits only for the time left until the deadline. Once that time is zero or
        // less, poll returns null at once and the assertion below fails.
        long end = System.currentTimeMillis() + 10000;
        for (String frame; (frame = frames.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            // Copied because frame is reassigned by the loop and so cannot be used in the method
            // reference.
            String seen = frame;
            if (Arrays.stream(parts).allMatch(seen::contains)) {
                return;
            }
        }
        throw new AssertionError("no frame with " + String.join(", ", parts));
    }

    @AfterEach
    void removeRows() {
        // Sessions that were refused or have already dropped are skipped.
        sessions.stream().filter(StompSession::isConnected).forEach(StompSession::disconnect);
        // Props of the test zones, found by name prefix so that renamed zones (" renamed", "
        // again") are included. The zones must still exist when this runs, which is why the
        // deletes go category, prop, zone.
        String props = "(select p.id from aam_prop p join aam_zone z on z.id = p.objectid and p.objecttype = 0 where z.name like :tag || '%')";
        jdbc.update("delete from aam_prop_category where propid in " + props, p);
        jdbc.update("delete from aam_prop where id in " + props, p);
        jdbc.update("delete from aam_zone where name like :tag || '%'", p);
        // Two statements in one call; the mac removes the device from both device tables.
        jdbc.update("delete from aam_dev where stringid = :mac; delete from aam_dis_dev where stringid = :mac", p);
    }

    @Test
    void tableChangesReachTheSubscriber() throws Exception {
        // The zone is named exactly tag, and returning id gives its key for the props and the
        // expected frames.
        int zone = jdbc.queryForObject("insert into aam_zone (siteid, type, name) values (1, 0, :tag) returning id", p, Integer.class);
        jdbc.update("insert into aam_prop (objecttype, objectid) values (0, :zone)", Map.of("zone", zone));
        // One volume row for each category of type 1 on the zone's prop, with volume -3000, so a
        // later update has a value to change.
        jdbc.update("insert into aam_prop_category (propid, categoryid, mute, minvolume, maxvolume, volume, defvolume) select p.id, c.id, 0,"
                + " -9000, 0, -3000, -1000 from aam_prop p, aam_category c where p.objecttype = 0 and p.objectid = :zone and c.type = 1",
                Map.of("zone", zone));
        StompSession session = connect("Bearer " + token("admin"));
        session.subscribe("/topic/physicalzone", new Frames());
        session.subscribe("/topic/volumes", new Frames());
        // Both subscriptions must be registered before the first update.
        subscribed("admin", "/topic/physicalzone");
        subscribed("admin", "/topic/volumes");

        // an item still waiting with the rows' "added" takes the update's data and stays "added"
        jdbc.update("update aam_zone set name = :tag || ' renamed' where id = :zone", Map.of("tag", p.get("tag"), "zone", zone));
        // The trailing comma after the id keeps id 12 from matching a frame about zone 123.
        expect("\"topic\":\"/topic/physicalzone\"", "\"id\":" + zone + ",", p.get("tag") + " renamed");
        jdbc.update("update aam_prop_category set volume = -2000 where propid in (select id from aam_prop where objecttype = 0 and objectid = :zone)",
                Map.of("zone", zone));
        // The -2000 written to volume comes back as MUSIC's currentGainOffset for this zone.
        expect("\"topic\":\"/topic/volumes\"", "\"zoneId\":" + zone + ",", "\"MUSIC\":{\"currentGainOffset\":-2000");

        // the change feed's connection drops: it listens again on a new one, and the next change still goes out
        String listening = "select pid from pg_stat_activity where query = 'LISTEN aam_change'";
        List<Integer> dropped = jdbc.queryForList(listening, Map.of(), Integer.class);
        jdbc.queryForList("select pg_terminate_backend(pid) from (" + listening + ") l", Map.of(), Boolean.class);
        // Waits up to 100 × 100 ms until a listening pid shows up that was not terminated. For
        // example, with dropped = [4711], an empty list or [4711] keeps it waiting and [4812] ends
        // the wait. If no new pid appears, the loop simply ends and the expect below fails.
        for (int i = 0; i < 100 && dropped.containsAll(jdbc.queryForList(listening, Map.of(), Integer.class)); i++) {
            Thread.sleep(100);
        }
        jdbc.update("update aam_zone set name = :tag || ' again' where id = :zone", Map.of("tag", p.get("tag"), "zone", zone));
        expect("\"topic\":\"/topic/physicalzone\"", p.get("tag") + " again");
    }

    @Test
    void deviceChangeBehindTheServersOwnDevice() throws Exception {
        // Both device tables get a row with the test mac, so the device has a MAC.
        jdbc.update("insert into aam_dis_dev (stringid, productname, type, status) values (:mac, 'C2005', 2, 32);"
                + " insert into aam_dev (enable, name, stringid) values (true, :tag, :mac)", p);
        StompSession session = connect("Bearer " + token("admin"));
        session.subscribe("/topic/devicedetail", new Frames());
        subscribed("admin", "/topic/devicedetail");
        // the server's own device has no MAC: no notification for it, and the speaker's change behind it still goes out
        jdbc.update("update aam_dev set name = name where stringid is null; update aam_dev set name = :tag || ' renamed' where stringid = :mac", p);
        // Only the speaker's rename is checked; no frame is expected for the first update.
        expect("\"topic\":\"/topic/devicedetail\"", p.get("tag") + " renamed");
    }

    @Test
    void connectAndSubscribeAreChecked() throws Exception {
        // guest holds no permission: a topic that needs none is open to it, /topic/physicalzone (AAM_ZONE_READ) is not
        StompSession guest = connect("Bearer " + token("guest"));
        guest.subscribe("/topic/notifiqueue", new Frames());
        // Waiting here shows the open topic was granted before the forbidden subscribe is tried.
        subscribed("guest", "/topic/notifiqueue");
        guest.subscribe("/topic/physicalzone", new Frames());
        // The refusal arrives as a frame on the guest session, naming the error code and the
        // topic.
        expect("AXIS_AAM_TOPIC_FORBIDDEN", "/topic/physicalzone");

        // The admin has permissions, so the error comes from the unknown destination and not from
        // authorization.
        connect("Bearer " + token("admin")).subscribe("/topic/nothing", new Frames());
        expect("AXIS_AAM_TOPIC_DOES_NOT_EXISTS");

        // without a token no topic can be subscribed to; a token the IAM does not know is refused at CONNECT
        connect(null).subscribe("/topic/notifiqueue", new Frames());
        expect("AXIS_AAM_TOPIC_FORBIDDEN", "/topic/notifiqueue");
        // The refused CONNECT fails the future inside connect().
        assertThrows(ExecutionException.class, () -> connect("Bearer unknown"));

        // the message rules let a CONNECT without sign-in through; a MESSAGE still needs it
        assertTrue(messageRules.check(() -> null, frame(SimpMessageType.CONNECT)).isGranted());
        assertFalse(messageRules.check(() -> null, frame(SimpMessageType.MESSAGE)).isGranted());
    }

    /**
     * Carries only the message-type header and an empty body, so the rules have just the type to
     * decide by.
     */
    private static Message<byte[]> frame(SimpMessageType type) {
        return MessageBuilder.withPayload(new byte[0]).setHeader(SimpMessageHeaderAccessor.MESSAGE_TYPE_HEADER, type).build();
    }
}
