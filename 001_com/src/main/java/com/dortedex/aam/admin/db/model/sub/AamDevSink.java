/*
 * Sink model of a device, linked through Assoc-annotated fields to its stat record, its zone
 * bindings, its owning AamDev and its maintenance records.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamDevSinkBase;

import cz.nn.nnmapper.Assoc;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AamDevSink extends AamDevSinkBase {

  @Assoc(fkThere = "sinkid")
  private AamDevSinkStat aamDevSinkStat;

  @Assoc(fkThere = "sinkid")
  private List<AamZoneSink> aamZoneSinks;

  @Assoc(fkHere = "devid=id")
  private AamDev aamDev;

  /**
   * The maintenance records are keyed on their int1 column rather than on a sinkid column.
   */
  @Assoc(fkThere = "int1")
  private List<AamMaintenance> aamMaintenance;


}
