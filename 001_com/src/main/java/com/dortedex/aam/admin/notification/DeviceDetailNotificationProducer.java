/*
 * Turns change events from six device-related tables into device detail notifications on
 * /topic/devicedetail for users holding AAM_DEVICES_READ. processNotify routes each event by table
 * name to a handler that parses the row, resolves it to the owning device's MAC (its stringid) and
 * calls notifyDev. Sink, zone-sink and sink-stat rows are resolved through the sink's device,
 * property sources through the source's device. notifyDev loads the full device and converts it to
 * DeviceJson, or for a removal sends only the MAC, then hands it to the inherited notify. Lookups
 * that find no record or fail end the event without a notification.
 */
package com.dortedex.aam.admin.notification;

import com.dortedex.aam.admin.api.json.DeviceJson;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.JsonRpcNotification;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.NotificationSender;
import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevAll;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamDevSinkStat;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamDisDev;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.notification.base.BaseEvent;
import com.dortedex.aam.admin.notification.base.BaseProducer;
import com.dortedex.aam.admin.notification.base.NotificationItem;
import com.dortedex.aam.admin.notification.base.WsActionType;
import com.dortedex.aam.admin.orm.dao.AamDevDao;
import com.dortedex.aam.admin.orm.dao.AamDevSinkDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamDisDevDao;
import com.dortedex.aam.admin.service.DeviceServiceImpl;
import com.dortedex.aam.admin.util.NotificationUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;
import cz.nn.nnmapper.exception.NoRecordException;

import io.github.springwolf.core.asyncapi.annotations.AsyncOperation;
import io.github.springwolf.core.asyncapi.annotations.AsyncPublisher;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.messaging.simp.user.SimpUserRegistry;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@ConditionalOnProperty(prefix = "DeviceDetailNotificationProducer", name = "allowed", matchIfMissing = true)
public class DeviceDetailNotificationProducer extends BaseProducer<DeviceJson> {

  private static final String TOPIC = "/topic/devicedetail";
  /**
   * Must match the case labels in processNotify; a table listed here without a label only logs an
   * error.
   */
  private static final List<String> TABLES = List.of("aam_zone_sink",
      "aam_dev", "aam_dis_dev", "aam_prop_source", "aam_dev_sink",
      "aam_dev_sink_stat");
  private static final SecEPermission[] PERMISSIONS = {SecEPermission.AAM_DEVICES_READ};
  private final AamDevSinkDao aamDevSinkDao;
  private final AamDisDevDao aamDisDevDao;
  private final AamDevSourceDao aamDevSourceDao;
  private final AamDevDao aamDevDao;

  DeviceDetailNotificationProducer(NotificationSender notificationSender,
      SimpUserRegistry simpUserRegistry,
      AamDevSinkDao aamDevSinkDao,
       AamDisDevDao aamDisDevDao,
      AamDevSourceDao aamDevSourceDao,
      AamDevDao aamDevDao) {
    super(notificationSender, simpUserRegistry);
    this.aamDevSinkDao = aamDevSinkDao;
    this.aamDisDevDao = aamDisDevDao;
    this.aamDevSourceDao = aamDevSourceDao;
    this.aamDevDao = aamDevDao;
  }

  /**
   * Describes the STOMP topic in the AsyncAPI documentation; the channel name joins the endpoint
   * path and TOPIC.
   */
  @AsyncPublisher(operation = @AsyncOperation(channelName = "endpoint: " + "/stomp/notifications" +
      " topic: " + TOPIC, description = "Web API websocket sending changed devicedetail data. "
      + "Endpoint is on the wss://serverIP:443" + "/stomp/notifications" + ". Then you need to subscribe to the topic " + TOPIC + ".") )
  public void documentThis(JsonRpcNotificationDeviceJson notification) {
    // method exists only to carry the documentation annotation
  }

  /**
   * Gives the documentation method a concrete parameter type whose payload is a list of
   * NotificationItem<DeviceJson>.
   */
  protected static class JsonRpcNotificationDeviceJson extends JsonRpcNotification<List<NotificationItem<DeviceJson>>> {

  }

  @Override
  public void processNotify(BaseEvent apiEvent) {
    // Dispatches on the source table; only the aam_dev handler passes the event's own action on,
    // while the others report the device as updated.
    switch (apiEvent.getTable()) {
      case "aam_zone_sink":
        processZoneSink(apiEvent);
        break;
      case "aam_dev":
        processDev(apiEvent);
        break;
      case "aam_dis_dev":
        processDisDev(apiEvent);
        break;
      case "aam_prop_source":
        processPropSource(apiEvent);
        break;
      case "aam_dev_sink":
        processDevSink(apiEvent);
        break;
      case "aam_dev_sink_stat":
        processDevSinkStat(apiEvent);
        break;
      default:
        log.error("Unknown table");
        break;
    }
  }

  @Override
  public List<String> getTables() {
    return TABLES;
  }

  @Override
  public String getTopic() {
    return TOPIC;
  }

  @Override
  public SecEPermission[] getPermissions() {
    return PERMISSIONS;
  }

  @Override
  protected boolean isSimilarEvent(NotificationItem<DeviceJson> ev1, NotificationItem<DeviceJson> ev2) {
    // Items count as similar when they carry the same MAC; ev1 must have a non-null MAC.
    return ev1.getData().getMac().equals(ev2.getData().getMac());
  }

  private void processZoneSink(BaseEvent apiEvent) {
    // When parsing yields null the event is dropped.
    AamZoneSink zoneSink = NotificationUtil.parseProperties(apiEvent, AamZoneSink.class);

    if (zoneSink != null) {
      notifyDevSink(zoneSink.getSinkid());
    }

  }

  private void processDev(BaseEvent apiEvent) {
    AamDev device = NotificationUtil.parseProperties(apiEvent, AamDev.class);
    if (device != null) {
      notifyDev(device.getStringid(), apiEvent.getAction());
    }
  }

  private void processDisDev(BaseEvent apiEvent) {

    AamDisDev disDev = NotificationUtil.parseProperties(apiEvent, AamDisDev.class);
    if (disDev != null) {
      notifyDev(disDev.getStringid(), WsActionType.UPDATED);
    }
  }


  private void processPropSource(BaseEvent apiEvent) {

    AamPropSource aamPropSource = NotificationUtil.parseProperties(apiEvent, AamPropSource.class);
    if (aamPropSource != null) {
      try {
        // Resolves the property source to its source row and device; a missing source or a source
        // without a device ends without notification.
        AamDevSource aamDevSource = aamDevSourceDao.getAamDevSourceWithDev(aamPropSource.getSourceid());
        if (aamDevSource != null && aamDevSource.getAamDev() != null) {
          notifyDev(aamDevSource.getAamDev().getStringid(), WsActionType.UPDATED);
        }
      } catch (NoRecordException e) {
        // nothing to do
      }
    }
  }

  private void processDevSink(BaseEvent apiEvent) {
    AamDevSink sink = NotificationUtil.parseProperties(apiEvent, AamDevSink.class);
    if (sink != null) {
      // For a removed sink the sink itself is not reloaded; the device is fetched by the devid
      // carried in the event and reported as updated.
      if (apiEvent.getAction().equals(WsActionType.REMOVED)) {
        try {
          AamDev aamDev = aamDevDao.getDevice(sink.getDevid());
          notifyDev(aamDev.getStringid(), WsActionType.UPDATED);
        } catch (NoRecordException e) {
          // Nothing to notify
        }

      } else {
        // Any other action reloads the sink by its id and notifies its device.
        notifyDevSink(sink.getId());
      }
    }
  }

  private void processDevSinkStat(BaseEvent apiEvent) {

    AamDevSinkStat sinkStat = NotificationUtil.parseProperties(apiEvent, AamDevSinkStat.class);

    if (sinkStat != null) {
      // A stat row change is reported as an update of the device that owns its sink, e.g. a stat
      // with sinkid 7 loads sink 7 and its device, then calls notifyDev(stringid, UPDATED).
      notifyDevSink(sinkStat.getSinkid());
    }
  }

  private void notifyDevSink(Integer sinkId) {
    AamDevSink aamDevSink;
    try {
      // No sink with this id means no notification; a sink without an attached device is also
      // skipped.
      aamDevSink = aamDevSinkDao.getAamDevSinkWithDev(sinkId);
    } catch (NoRecordException e) {
      return;
    }
    if (aamDevSink.getAamDev() != null) {
      notifyDev(aamDevSink.getAamDev().getStringid(), WsActionType.UPDATED);
    }
  }

  private void notifyDev(String mac, WsActionType action) {
    DeviceJson deviceJson = new DeviceJson();
    // For a removal the payload carries only the MAC and no lookup is done.
    if (action.equals(WsActionType.REMOVED)) {
      deviceJson.setMac(mac);
    } else {
      try {
        // Otherwise the full device is read by MAC and converted into the payload with
        // DeviceServiceImpl's shared converter.
        AamDevAll aamDevAll = aamDisDevDao.getDevice(mac);
        deviceJson = DeviceServiceImpl.CONV_DEV_TO_JSON.apply(aamDevAll);
      } catch (AxisErrorException e) {
        // something went wrong, don't generate notification
        return;
      }
    }
    this.notify(deviceJson, action);
  }

}
