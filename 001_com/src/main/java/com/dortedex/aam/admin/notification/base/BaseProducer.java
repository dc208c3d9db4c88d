package com.dortedex.aam.admin.notification.base;

import com.dortedex.aam.admin.apiweb.v1.controller.stomp.JsonRpcNotification;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.NotificationSender;
import com.dortedex.aam.admin.listener.FSEventType;
import com.dortedex.aam.admin.notification.SubscribeEvent;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.apache.logging.log4j.message.FormattedMessage;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.messaging.simp.user.SimpUserRegistry;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * Collects DB change events for one topic, converts them into notification items, merges items
 * about the same entity and publishes the cache once per second. Subclasses supply tables, topic,
 * permissions, conversion and similarity.
 */
@Slf4j
@RequiredArgsConstructor
public abstract class BaseProducer<T> {

    /**
     * Maximum backlog in the queue. When more events than this are waiting, process() drops them
     * all and queues a single reload instead.
     */
    @Value("${websocket.topic.notification.limit}")
    private int cacheLimit;
    //Cache which wait to send data
    private List<NotificationItem<T>> eventCache = new ArrayList<>();

    //sender
    protected final NotificationSender sender;
    //simpUserRegistry
    private final SimpUserRegistry simpUserRegistry;


    /**
     * running allows only one drain loop in process() at a time; sending does the same for
     * sendMessage.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    private final AtomicBoolean sending = new AtomicBoolean(false);

    private final BlockingQueue<SubscribeEvent> eventQueue = new LinkedBlockingDeque<>();

    //Run every second.
    @SneakyThrows
    @Scheduled(cron = "* * * * * *")
    protected void sendMessage() {
        // getAndSet claims the flag atomically, so a tick that finds it already set skips; the
        // finally block always releases it.
        if (!eventCache.isEmpty() && !sending.getAndSet(true)) {
            try {
                // The cache is handed over only after the wait, so items added during that second
                // go out in the same message.
                Thread.sleep(1000);
                List<NotificationItem<T>> toSend;
                // A new list replaces the sent one instead of clearing it, so the list passed to
                // the sender is not emptied afterwards.
                synchronized (this) {
                    toSend = eventCache;
                    eventCache = new ArrayList<>();
                }
                JsonRpcNotification<List<NotificationItem<T>>> resultNotif = new JsonRpcNotification<>();
                resultNotif.setMethod("update");
                resultNotif.setParams(toSend);
                sender.sendMessage(resultNotif, getTopic());
            } finally {
                sending.set(false);
            }
        }
    }

    /**
     * Process the notification. Each producer process own events.
     *
     * @param apiEvent event, which should be processed.
     */
    public abstract void processNotify(BaseEvent apiEvent);

    /**
     * Get list of watched table names.
     *
     * @return list of table names.
     */
    public abstract List<String> getTables();

    /**
     * Get topic name for STOMP protocol.
     *
     * @return the name of topic.
     */
    public abstract String getTopic();

    /**
     * Get permissions list.
     *
     * @return List of permissions, which is needed for this topic.
     */
    public abstract SecEPermission[] getPermissions();

    /**
     * Decide if two notification events concern the same data.
     *
     * @param ev1 first event
     * @param ev2 second event
     * @return if they are the same
     */
    protected abstract boolean isSimilarEvent(NotificationItem<T> ev1, NotificationItem<T> ev2);

    /**
     * Called when a user's STOMP connection closes; producers that keep per-user state override it.
     *
     * @param username name of the user whose connection closed.
     */
    public void afterWebsocketConnectionClosed(String username) {
    }

    /**
     * Returns the live list, not a copy.
     */
    protected List<NotificationItem<T>> getEventCache() {
        return eventCache;
    }

    /**
     * True if there is some active subscription, False when it is not subscribed at all.
     *
     * @return true if there is some active subscription, False when it is not subscribed at all.
     */
    public boolean hasActiveSubscription() {
        return !simpUserRegistry.findSubscriptions(subscription -> subscription.getDestination().equals(getTopic())).isEmpty();
    }


    /**
     * Add event from tables {@link #getTables()} to the producer queue.
     *
     * @param subscribeEvent DB Event to be added.
     * @return true if success, false when failed.
     */
    public boolean addEvent(SubscribeEvent subscribeEvent) {
        // The deque has no set capacity, so this returns true; add throws instead of returning
        // false if the deque is ever full.
        return eventQueue.add(subscribeEvent);
    }

    /**
     * Process all events in the queue.
     */
    @Async
    public void process() {
        if (!running.getAndSet(true)) {
            try {
                while (!eventQueue.isEmpty()) {

                    // Example: with a limit of 100 and 101 waiting events, all 101 are discarded
                    // and clients get one reload item.
                    if (eventQueue.size() > cacheLimit) {
                        //clear queue and reload.
                        notify(null, WsActionType.UPDATED, true);
                        eventQueue.clear();
                        break;
                    }
                    try {
                        // This loop is the only consumer and runs only after the queue was seen
                        // non-empty, so take() does not wait here.
                        SubscribeEvent dbEvent = eventQueue.take();

                        BaseEvent apiEvent = new BaseEvent();

                        boolean isInvalidEvent = false;
                        String tab = dbEvent.getT();
                        // All checks run before one log line, which covers any mix of missing
                        // table, key, properties or unknown action. Invalid events are skipped.
                        if (tab == null || tab.trim().isEmpty()) {
                            isInvalidEvent = true;
                        }
                        if (dbEvent.getK() == null) {
                            isInvalidEvent = true;
                        }
                        String props = dbEvent.getJ();
                        if (props == null || props.trim().isEmpty()) {
                            isInvalidEvent = true;
                        }
                        WsActionType action = WsActionType.getEnumAction(dbEvent);
                        if (action == null) {
                            isInvalidEvent = true;
                        }

                        if (isInvalidEvent) {
                            log.error(new FormattedMessage("Invalid DbEvent for topic {0} on table {1}", getTopic(), tab).toString());
                            continue;
                        }

                        apiEvent.setTable(tab.toLowerCase());
                        apiEvent.setPrimaryKey(dbEvent.getK());
                        apiEvent.setAction(action);
                        apiEvent.setProperties(props);

                        //prevent concurrent access to the notification cache
                        synchronized (this) {
                            if (!isReloadInCache()) {
                                processNotify(apiEvent);
                            }
                        }
                    } catch (InterruptedException e) {
                        log.error("Ending Producer process thread...");
                        // Restores the interrupt flag so the thread's owner can still see the
                        // interrupt.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            } finally {
                running.set(false);
            }
        }
    }

    /**
     * File-system events have no table or primary key; only properties and action are set.
     * FSEventType values not listed leave the action null.
     */
    public void processFs(T data, FSEventType fsEventType) throws JsonProcessingException {
        BaseEvent fsEvent = new BaseEvent();
        ObjectMapper objectMapper = new ObjectMapper();
        fsEvent.setProperties(objectMapper.writeValueAsString(data));
        switch (fsEventType) {
            case CREATE_DIR:
                fsEvent.setAction(WsActionType.ADDED);
                break;
            case RENAME_DIR:
                fsEvent.setAction(WsActionType.UPDATED);
                break;
            case DELETE_DIR:
                fsEvent.setAction(WsActionType.REMOVED);
                break;
        }
        processNotify(fsEvent);
    }

    /**
     * Notify reload for changes, which were not in the producer range.
     */
    public void notifyReload() {
        notify(null, WsActionType.UPDATED, true);
    }

    /**
     * Find if there is no notification with same {@code #isSimilarEvent(NotificationItem, NotificationItem)}, then add the notification
     * into {@code eventCache}. So when {@code #sendMessage()} is called, then all collected items in {@code eventCache} are published
     * and cleared. Otherwise keep the event in the cache, because it can be updated with other ({@code ADDED} -> {@code UPDATED...})
     *
     * @param data   data of the notification.
     * @param action action of the notification.
     */
    protected void notify(T data, WsActionType action) {
        notify(data, action, false);
    }

    /**
     * Items with null data are ignored unless a reload is requested. A reload clears the cache and
     * stays as its only item, and every later notification is dropped until sendMessage publishes
     * it.
     */
    protected void notify(T data, WsActionType action, boolean reloadNeeded) {
        if (data != null || reloadNeeded) {
            if (isReloadInCache()) {
                return;
            }

            NotificationItem<T> notif = new NotificationItem<>();
            notif.setData(data);
            notif.setAction(action.toString());
            notif.setTopic(getTopic());
            notif.setReloadNeeded(reloadNeeded);
            if (eventCache.isEmpty()) {
                //When there is no event, just add the first
                eventCache.add(notif);
            } else {
                if (reloadNeeded) {
                    // only reload needed on client
                    eventCache.clear();
                    eventCache.add(notif);
                } else {
                    boolean isSimilar = false;
                    // Searches from the newest item, so the most recent item about the same entity
                    // is merged; the loop stops at the first match.
                    for (int i = eventCache.size() - 1; i >= 0; i--) {
                        NotificationItem<T> ev = eventCache.get(i);
                        if (isSimilarEvent(ev, notif)) {
                            isSimilar = true;
                            //If events are same (it means added/removed/updated same entity), decide what to do...
                            if (ev.getAction().equals(WsActionType.ADDED.toString())) {
                                if (notif.getAction().equals(WsActionType.REMOVED.toString())) {
                                    //added then removed: keep both events
                                    isSimilar = false;
                                } else {
                                    //else update the init event with received data
                                    BeanUtils.copyProperties(notif, ev);
                                    // copyProperties also overwrote the action, so ADDED is
                                    // restored here.
                                    ev.setAction(WsActionType.ADDED.toString());
                                }
                            } else if (ev.getAction().equals(WsActionType.REMOVED.toString())) {
                                if (notif.getAction().equals(WsActionType.ADDED.toString())) {
                                    //Received event turn deleted to edited
                                    BeanUtils.copyProperties(notif, ev);
                                    ev.setAction(WsActionType.UPDATED.toString());
                                } else if (!notif.getAction().equals(WsActionType.REMOVED.toString())) {
                                    //removed then updated: keep both events
                                    isSimilar = false;
                                }
                            } else if (ev.getAction().equals(WsActionType.UPDATED.toString())) {
                                //update event with the value of the next event
                                BeanUtils.copyProperties(notif, ev);
                            }
                            break;
                        }
                    }
                    if (!isSimilar) {
                        //no similar event was merged, so add the event into cache.
                        eventCache.add(notif);
                    }
                }
            }
        }
    }

    private boolean isReloadInCache() {
        // A reload is recognised only as the sole item; notify keeps it that way by clearing the
        // cache whenever a reload is added.
        return eventCache.size() == 1 && eventCache.get(0).isReloadNeeded();
    }
}
