/*
 * Mutable holder for a test tone event: id, sink, device identifiers and status.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.stomp;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TestToneEvent {

  Integer id;
  Integer sinkId;
  Integer deviceId;
  String deviceMac;
  Boolean status;

}
