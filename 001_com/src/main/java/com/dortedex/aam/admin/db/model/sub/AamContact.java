/*
 * Contact model that reads its stored type code as NetspkEAamContactType and writes an enum back
 * as its code.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamContactBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamContactType;

import lombok.ToString;

@ToString(callSuper = true)
public class AamContact extends AamContactBase {

  /**
   * A new converter is built on each call and turns the inherited type code into the enum.
   */
  public NetspkEAamContactType getTypeEnum() {
    EnumConverterBase<NetspkEAamContactType> enumConverterBase = new EnumConverterBase<>(NetspkEAamContactType.class);
    return enumConverterBase.convertToEntityAttribute(type);
  }

  /**
   * getCode is called on the argument unconditionally, so passing null throws NullPointerException
   * instead of clearing the code.
   */
  public void setTypeEnum(NetspkEAamContactType typeEnum) {
    this.type = typeEnum.getCode();
  }
}
