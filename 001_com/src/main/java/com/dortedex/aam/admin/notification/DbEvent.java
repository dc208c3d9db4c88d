/*
 * Builder-made value holding a notification number, an action name and a data map.
 */
package com.dortedex.aam.admin.notification;

import java.util.Map;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class DbEvent {

  int notification;
  String action;
  Map<String, Object> data;

}
