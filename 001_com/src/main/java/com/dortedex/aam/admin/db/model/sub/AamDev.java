/*
 * Device model that converts its stored type code to and from NetspkEAamDevType and derives its
 * status from a linked discovery record rather than from a field of its own. Related sinks,
 * sources, accessories, the SIP user and the discovery record are held in Assoc-annotated fields.
 * The three list fields start as empty ArrayLists, so callers can iterate them before anything is
 * attached.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamDevBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;
import cz.nn.nnmapper.Assoc;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AamDev extends AamDevBase {

  public NetspkEAamDevType getTypeEnum() {
    EnumConverterBase<NetspkEAamDevType> enumConverterBase = new EnumConverterBase<>(NetspkEAamDevType.class);
    return enumConverterBase.convertToEntityAttribute(type);
  }

  /**
   * getCode is called on the argument directly, so a null enum throws NullPointerException.
   */
  public void setTypeEnum(NetspkEAamDevType typeEnum) {
    this.type = typeEnum.getCode();
  }

  /** Devices without a discovery record are reported as offline. */
  public NetspkEAamStatus getStatusEnum() {
    if (aamDisDev == null) {
      return NetspkEAamStatus.OFFLINE;
    }
    // The status is the discovery record's own converted status code, so changing
    // AamDisDev.getStatusEnum changes what every device reports here.
    return aamDisDev.getStatusEnum();
  }

  @Assoc(fkThere = "devid=id")
  protected List<AamDevSink> devSinks = new ArrayList<>();

  /**
   * Unlike the lists, which match devid to id, the discovery record is matched on stringid on both
   * sides.
   */
  @Assoc(fkThere = "stringid=stringid")
  protected AamDisDev aamDisDev;

  @Assoc(fkThere = "devid=id")
  protected List<AamDevSource> devSources = new ArrayList<>();

  @Assoc(fkHere = "sipuserid")
  protected SipStackUsers sipStackUser;

  @Assoc(fkThere = "devid=id")
  protected List<AamDevAccessory> devAccessories = new ArrayList<>();

}
