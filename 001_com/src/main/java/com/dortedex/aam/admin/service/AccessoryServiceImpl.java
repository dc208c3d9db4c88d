/*
 * Manages accessories through the accessory DAO. Entities are turned into AccessoryJson by the
 * shared TO_JSON mapper, and partial updates go through UPDATE_DATA_TO_ENTITY, which changes only
 * the fields the update data marks dirty. An update loads the entity, edits its zone bindings in
 * place, saves it and reads it again. Identification adds a maintenance command row in RUN state
 * that carries the accessory id and duration.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.AccessoryJson;
import com.dortedex.aam.admin.api.json.VolumeControlShortJson;
import com.dortedex.aam.admin.api.json.ZoneShortJson;
import com.dortedex.aam.admin.apiweb.v1.controller.accessories.AccessoryUpdateData;
import com.dortedex.aam.admin.db.model.sub.AamDevAccessory;
import com.dortedex.aam.admin.db.model.sub.AamMaintenance;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneAccessory;
import com.dortedex.aam.admin.error.AccessoryExceptionCodes;
import com.dortedex.aam.admin.orm.dao.AamDevAccessoryDao;
import com.dortedex.aam.admin.orm.dao.AamMaintenanceDao;
import com.dortedex.aam.admin.util.AccessoryUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamAccessoryType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamCommand;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamCommandState;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.nnmapper.exception.NoRecordException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class AccessoryServiceImpl implements AccessoryService {

  private final AamDevAccessoryDao aamDevAccessoryDao;
  private final AamMaintenanceDao aamMaintenanceDao;

  public AccessoryServiceImpl(AamDevAccessoryDao aamDevAccessoryDao, AamMaintenanceDao aamMaintenanceDao) {
    this.aamDevAccessoryDao = aamDevAccessoryDao;
    this.aamMaintenanceDao = aamMaintenanceDao;
  }

  /**
   * Each zone binding is routed by zone type: a CONTENT zone becomes the destination and a VOLUME
   * zone becomes the volume control. Other types are ignored, and the serial number is always
   * null.
   */
  private static final Function<AamDevAccessory, AccessoryJson> TO_JSON = (devAccessory -> {
    AccessoryJson accessoryJson = new AccessoryJson();
    accessoryJson.setId(devAccessory.getId());
    accessoryJson.setName(devAccessory.getName());
    // Status is null when the accessory has no stat record.
    accessoryJson.setStatus(devAccessory.getStat() != null ? devAccessory.getStat().getStateEnum() : null);
    accessoryJson.setType(devAccessory.getTypeEnum());
    accessoryJson.setSerialNumber(null);
    accessoryJson.setEnabled(devAccessory.isEnable());
    if (devAccessory.getZoneBinds() != null) {
      devAccessory.getZoneBinds().forEach(zoneBind -> {
        AamZone zone = zoneBind.getZone();
        // When several bindings share a type, each one overwrites the last, so the last binding in
        // list order is the one reported.
        if (zone.getTypeEnum().equals(NetspkEAamZoneType.CONTENT)) {
          ZoneShortJson zoneShortJson = new ZoneShortJson();
          zoneShortJson.setId(zone.getId());
          zoneShortJson.setName(zone.getName());
          zoneShortJson.setType(zone.getTypeEnum());
          accessoryJson.setDestination(zoneShortJson);
        } else if (zone.getTypeEnum().equals(NetspkEAamZoneType.VOLUME)) {
          accessoryJson.setVolumeControl(new VolumeControlShortJson(zone.getId(), zone.getName()));
        }
      });
    }

    accessoryJson.setAccessoryHostDevice(AccessoryUtil.extractHostDevice(devAccessory));

    return accessoryJson;
  });

  /**
   * Dirty flags tell "field not sent" apart from "sent as null". A dirty null id removes the
   * binding, while a field that is not dirty leaves it unchanged.
   */
  private static final BiConsumer<AamDevAccessory, AccessoryUpdateData> UPDATE_DATA_TO_ENTITY = (devAccessory, updateData) -> {
    if (updateData.isDirtyField(AccessoryUpdateData.Fields.name)) {
      devAccessory.setName(updateData.getName());
    }
    // Null binding and control lists are replaced with empty lists, so the add and remove calls
    // below and the later save always have a list to work on.
    if (devAccessory.getZoneBinds() == null) {
      devAccessory.setZoneBinds(new ArrayList<>());
    }
    if (devAccessory.getControls() == null) {
      devAccessory.setControls(new ArrayList<>());
    }
    if (updateData.isDirtyField(AccessoryUpdateData.Fields.volumeControlId)) {
      // Only the first VOLUME binding is used. Example: if it exists and the id is 7, its zoneid
      // becomes 7; if the id is null, it is removed; if no binding exists and the id is 7, a new
      // binding to zone 7 is added.
      Optional<AamZoneAccessory> assignOpt = devAccessory.getZoneBinds()
        .stream().filter(aamZoneAccessory -> aamZoneAccessory.getZone().getTypeEnum().equals(NetspkEAamZoneType.VOLUME)).findFirst();
      if (assignOpt.isPresent()) {
        if (updateData.getVolumeControlId() == null) {
          devAccessory.getZoneBinds().remove(assignOpt.get());
        } else {
          assignOpt.get().setZoneid(updateData.getVolumeControlId());
        }
      } else if (updateData.getVolumeControlId() != null) {
        // The new binding holds only the two ids; no zone object is attached to it.
        AamZoneAccessory aamZoneAccessory = new AamZoneAccessory();
        aamZoneAccessory.setAccessoryid(devAccessory.getId());
        aamZoneAccessory.setZoneid(updateData.getVolumeControlId());
        devAccessory.getZoneBinds().add(aamZoneAccessory);
      }
    }

    if (updateData.isDirtyField(AccessoryUpdateData.Fields.destinationId)) {
      // The null-zone check skips bindings created earlier in this call, which have ids only and
      // no zone object.
      Optional<AamZoneAccessory> assignOpt = devAccessory.getZoneBinds()
        .stream().filter(aamZoneAccessory -> aamZoneAccessory.getZone() != null && aamZoneAccessory.getZone().getTypeEnum().equals(NetspkEAamZoneType.CONTENT)).findFirst();
      if (assignOpt.isPresent()) {
        if (updateData.getDestinationId() == null) {
          devAccessory.getZoneBinds().remove(assignOpt.get());
        } else {
          assignOpt.get().setZoneid(updateData.getDestinationId());
        }
      } else if (updateData.getDestinationId() != null) {
        AamZoneAccessory aamZoneAccessory = new AamZoneAccessory();
        aamZoneAccessory.setAccessoryid(devAccessory.getId());
        aamZoneAccessory.setZoneid(updateData.getDestinationId());
        devAccessory.getZoneBinds().add(aamZoneAccessory);
      }
    }

    if (updateData.isDirtyField(AccessoryUpdateData.Fields.enabled)) {
      devAccessory.setEnable(updateData.getEnabled());
    }
  };

  @Override
  public AccessoryJson getOne(int accessoryId) {
    AamDevAccessory devAccessory;
    try {
      devAccessory = aamDevAccessoryDao.findById(accessoryId);
    } catch (NoRecordException e) {
      // A missing id becomes a NOT_FOUND AxisErrorException, with the id passed as the message
      // argument.
      throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(AccessoryExceptionCodes.AXIS_AAM_ACCESSORY_NOT_FOUND, HttpStatus.NOT_FOUND.value(), new Object[]{accessoryId}));
    }
    return TO_JSON.apply(devAccessory);
  }

  @Override
  public List<AccessoryJson> getAccessories(NetspkEAamAccessoryType[] types, Boolean assigned) {
    // The type and assignment filters are passed to the DAO unchanged; the DAO decides what a null
    // filter means.
    return aamDevAccessoryDao.findAllByTypesAndAssigned(types, assigned).stream().map(TO_JSON).toList();
  }

  @Override
  public void delete(Integer accessoryId) {
    aamDevAccessoryDao.deleteById(accessoryId);
  }

  @Override
  public AccessoryJson update(Integer accessoryId, AccessoryUpdateData data) {
    AamDevAccessory aamDevAccessory = aamDevAccessoryDao.findById(accessoryId);
    UPDATE_DATA_TO_ENTITY.accept(aamDevAccessory, data);

    aamDevAccessoryDao.save(aamDevAccessory);

    // The entity is read again after saving, so the response shows the stored state, including
    // binding zones resolved by the DAO.
    return TO_JSON.apply(aamDevAccessoryDao.findById(accessoryId));

  }

  @Override
  public void identifyAccessory(Integer accessoryId, Integer duration) {
    AamMaintenance aamMaintenance = new AamMaintenance();
    aamMaintenance.setCommand(NetspkEAamCommand.IDENTIFY_ACCESSORY.getCode());
    aamMaintenance.setState(NetspkEAamCommandState.RUN.getCode());
    aamMaintenance.setInt1(accessoryId);
    aamMaintenance.setRemove(true);
    // int1 holds the accessory id and int2 the duration, which defaults to 5 when null; remove is
    // set to true on the row.
    aamMaintenance.setInt2(Objects.requireNonNullElse(duration, 5));
    aamMaintenanceDao.create(aamMaintenance);
  }
}
