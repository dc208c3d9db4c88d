/*
 * Collects notification events up to 1000 entries, skipping any whose type and id both match an
 * event already held.
 */
package com.dortedex.aam.admin.notification;

import com.dortedex.aam.admin.apiweb.v1.controller.stomp.BasicNotificationEvent;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class EventCache<T extends BasicNotificationEvent> {

  private static final int CACHE_LIMIT = 1000;
  protected List<T> eventCache = new ArrayList<>();

  public void addEvent(T event) {
    // Once the limit is reached later events are dropped silently; the duplicate check scans the
    // whole list, so each add costs linear time.
    if (eventCache.size() < CACHE_LIMIT && isNewRecord(event, eventCache)) {
      eventCache.add(event);
    }
  }

  private <T extends BasicNotificationEvent> boolean isNewRecord(T notificationEvent, List<T> eventCache) {
    for (T event : eventCache) {
      if (event.getType() != null && event.getType().equals(notificationEvent.getType())) {
        if (event.getId() != null && event.getId().equals(notificationEvent.getId())) {
          return false;
        }
      }

    }
    return true;
  }

}
