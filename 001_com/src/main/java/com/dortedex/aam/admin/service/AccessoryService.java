/*
 * Declares accessory operations: fetch one or a filtered list as JSON, apply a partial update,
 * delete, and start an identify action with a duration.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.AccessoryJson;
import com.dortedex.aam.admin.apiweb.v1.controller.accessories.AccessoryUpdateData;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamAccessoryType;

import java.util.List;

public interface AccessoryService {

  AccessoryJson getOne(int id);

  List<AccessoryJson> getAccessories(NetspkEAamAccessoryType[] types, Boolean assigned);

  AccessoryJson update(Integer accessoryId, AccessoryUpdateData data);

  void delete(Integer accessoryId);

  void identifyAccessory(Integer accessoryId, Integer duration);

}
