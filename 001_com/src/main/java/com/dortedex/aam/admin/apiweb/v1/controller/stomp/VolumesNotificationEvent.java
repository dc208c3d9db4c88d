/*
 * Carries site and zone volume snapshots in one payload; neither is initialized, so each stays
 * null unless set.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.stomp;

import com.dortedex.aam.admin.api.json.SiteVolumesJson;
import com.dortedex.aam.admin.api.json.ZoneVolumesJson;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VolumesNotificationEvent {

  SiteVolumesJson siteVolumes;
  ZoneVolumesJson zoneVolumes;

}
