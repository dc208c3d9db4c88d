/*
 * Device summary model built on AamDevAllBase, which converts its type and status codes to
 * NetspkEAamDevType and NetspkEAamStatus. Unlike AamDev, the status comes directly from the
 * inherited status field rather than from a linked discovery record.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.apiweb.v1.controller.device.AamDevAllBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AamDevAll extends AamDevAllBase {

  public NetspkEAamDevType getTypeEnum() {
    EnumConverterBase<NetspkEAamDevType> enumConverterBase = new EnumConverterBase<>(NetspkEAamDevType.class);
    return enumConverterBase.convertToEntityAttribute(type);
  }

  public void setTypeEnum(NetspkEAamDevType typeEnum) {
    this.type = typeEnum.getCode();
  }

  public NetspkEAamStatus getStatusEnum() {
    EnumConverterBase<NetspkEAamStatus> enumConverterBase = new EnumConverterBase<>(NetspkEAamStatus.class);
    return enumConverterBase.convertToEntityAttribute(status);
  }

  /**
   * getCode is called on the argument unconditionally, so a null status throws
   * NullPointerException.
   */
  public void setStatusEnum(NetspkEAamStatus statusEnum) {
    this.status = statusEnum.getCode();
  }

  /**
   * This field has no Assoc annotation and no initial value, so it stays null until a caller sets
   * it.
   */
  protected List<AamDevSink> devSinks;

}
